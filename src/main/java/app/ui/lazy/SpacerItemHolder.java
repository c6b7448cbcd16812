package app.ui.lazy;

/**
 * Holds the composable lambda of the text button content.
 */
public abstract class SpacerItemHolder {

    public static final Z.c_2 spacer;
    static {
        ContentLambda holder = ContentLambda.textButton;
        // Built once at class load; every caller shares this one wrapper instance.
        Z.c_2 lambda = new Z.c_2(holder, 787226455, false);
        spacer = lambda;
    }
}
