package app.ui.lazy;

/**
 * Composable lambdas of the items placed before and after the group rows.
 */
public abstract class StickyHeaderHolder {

    public static final Z.c_2 headerBlock;
    public static final Z.c_2 footerBlock;

    static {
        // Both wrappers are built once at class load and shared, each pairing a body with its own
        // fixed integer key.
        Z.c_2 h1 = new Z.c_2(ContentLambda.spacerItem, 291152420, false);
        headerBlock = h1;
        Z.c_2 h2 = new Z.c_2(ContentLambda.paddedItem, 1406602651, false);
        footerBlock = h2;
    }
}
