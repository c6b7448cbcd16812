/*
 * Keeps e_2.e of the given bytes and passes true, not PrivateKeyData's false, to the superclass.
 */
package app.keyalg;

import A9.l_2;

import cb.e_2;

public final class PublicKeyData extends l_2 {
    public final byte[] keyBytes;

    public PublicKeyData(KeyAlgorithm keyAlgorithm, byte[] second) {
        super(keyAlgorithm, true);
        keyBytes = e_2.e(second);
    }
}
