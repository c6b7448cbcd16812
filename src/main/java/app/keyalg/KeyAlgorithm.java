/*
 * Six distinct constant instances with no state of their own, so they can be told apart only by
 * reference identity, with ==.
 */
package app.keyalg;

import org.bouncycastle.crypto.g_2;

public final class KeyAlgorithm implements g_2 {
    public static final KeyAlgorithm TYPE_B = new KeyAlgorithm();
    public static final KeyAlgorithm TYPE_C = new KeyAlgorithm();
    public static final KeyAlgorithm TYPE_D = new KeyAlgorithm();
    public static final KeyAlgorithm TYPE_E = new KeyAlgorithm();
    public static final KeyAlgorithm TYPE_Q = new KeyAlgorithm();
    public static final KeyAlgorithm TYPE_X = new KeyAlgorithm();
}
