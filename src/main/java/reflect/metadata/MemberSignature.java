/*
 * Value wrapper around one signature string: two instances are equal exactly when their strings
 * are equal, and hashCode comes from that string.
 */
package reflect.metadata;

import app.map.SessionCoroutine;

import Z4.k;

public final class MemberSignature {

    public final String signature;

    public MemberSignature(String signature) {
        this.signature = signature;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MemberSignature)) {
            return false;
        }

        MemberSignature memberSignature = (MemberSignature) o;
        if (!k.a(signature, memberSignature.signature)) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        // Equal signatures give equal hashes, keeping this consistent with equals; the class and
        // method are final, so no subclass can change that.
        return signature.hashCode();
    }

    @Override
    public final String toString() {
        return SessionCoroutine.appendCharAndBuild(new StringBuilder("MemberSignature(signature="), signature, ')');
    }
}
