/*
 * Stateless shared body that emits nothing itself, calling composer.N() only when changed & 3
 * equals 2 and composer.x() returns true.
 */
package app.adminmode;

public final class ComposeNoOpLambda implements Y4.n_2 {

    public static final ComposeNoOpLambda instance = new ComposeNoOpLambda();

    @Override
    public final Object i(Object composerArg, Object changed) {
        R.o_2 composer = (R.o_2) composerArg;
        if ((((Number) changed).intValue() & 3) == 2 && composer.x()) {
            composer.N();
        }

        return K4.u_2.a;
    }
}
