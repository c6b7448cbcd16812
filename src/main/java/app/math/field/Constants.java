/*
 * Shared Constant instances for two and three, built once at class load.
 */
package app.math.field;

import java.math.BigInteger;

public abstract class Constants {
    public static final Constant TWO = new Constant(BigInteger.valueOf(2));
    public static final Constant THREE = new Constant(BigInteger.valueOf(3));
}
