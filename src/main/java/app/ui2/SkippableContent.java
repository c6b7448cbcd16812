package app.ui2;

/** Empty composable body that only skips when nothing changed. */
public final class SkippableContent implements Y4.n_2 {
    public static final SkippableContent INSTANCE = new SkippableContent();

    @Override
    public final Object i(Object composerArg, Object changed) {
        R.o_2 composer = (R.o_2) composerArg;
        // Low two bits equal to 2 means nothing changed; only then, and only if composer.x()
        // allows, is the body skipped.
        if ((((Number) changed).intValue() & 3) == 2 && composer.x()) {
            composer.N();
        }
        return K4.u_2.a;
    }
}
