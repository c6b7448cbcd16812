/*
 * Keeps e_2.e of the given bytes and passes false, not PublicKeyData's true, to the superclass.
 */
package app.keyalg;

import A9.l_2;

import cb.e_2;

public final class PrivateKeyData extends l_2 {
    public final byte[] keyBytes;

    public PrivateKeyData(KeyAlgorithm keyAlgorithm, byte[] second) {
        super(keyAlgorithm, false);
        keyBytes = e_2.e(second);
    }
}
