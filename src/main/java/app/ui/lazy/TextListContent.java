/*
 * Invoked as a two-argument composable, it casts the first argument to the composer, ignores the
 * second, and forwards its texts, contents and spacing to ComposeSupport.matchTextList for kind 0
 * or to matchTextRow otherwise.
 */
package app.ui.lazy;

import app.ui.support.ComposeSupport;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Shows the given texts with their contents in one of two layouts.
 * kind=0 uses the first layout, any other kind the second.
 */
public final class TextListContent implements Function2 {

    public final int kind;
    public final String[] texts;
    public final Function3[] contents;
    public final float spacing;

    public TextListContent(String[] texts, Function3[] contents, float spacing, int dp, int kind) {
        this.kind = kind;
        this.texts = texts;
        this.contents = contents;
        this.spacing = spacing;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        R.o_2 composerCopy = (R.o_2) composer;
        // Both layouts receive the same flag value from R.b_2.y(1), whereas ItemsLambda calls the
        // same two methods with flag 0.
        int color = R.b_2.y(1);
        switch (kind) {
            case 0: {
                ComposeSupport.matchTextList(texts, contents, spacing, composerCopy, color);
                break;
            }
            default: {
                ComposeSupport.matchTextRow(texts, contents, spacing, composerCopy, color);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
