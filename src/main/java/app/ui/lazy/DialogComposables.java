package app.ui.lazy;

/**
 * Composable lambdas of the message dialog. buttonLabel labels its dismiss button with the
 * platform's OK text.
 */
public final class DialogComposables {
    public static final Z.c_2 buttonLabel = new Z.c_2(new ButtonLabelContent(android.R.string.ok), -1205336475, false);

    private DialogComposables() {
    }
}
