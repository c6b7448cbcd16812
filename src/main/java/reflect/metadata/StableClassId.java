/*
 * Wraps a u5.c_2 class id as a c6.j_2; abiStability is passed to SessionCoroutine.checkParameter
 * but never stored.
 */
package reflect.metadata;

import app.map.SessionCoroutine;

public final class StableClassId implements c6.j_2 {

    public final u5.c_2 classId;

    public StableClassId(u5.c_2 classId, int abiStability) {
        SessionCoroutine.checkParameter(abiStability, "abiStability");
        this.classId = classId;
    }

    @Override
    public final String toString() {
        return StableClassId.class.getSimpleName() + ": " + classId;
    }
}
