/*
 * Holds one shared c_2, built once at class load around DefaultContentLambda.INSTANCE.
 */
package lambdas;

import Z.c_2;

public abstract class ComposableHolder {
    public static final c_2 composable = new c_2(DefaultContentLambda.INSTANCE, 1775684166, false);
}
