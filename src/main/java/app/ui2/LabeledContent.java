/*
 * Composable lambda that forwards content, title, hint, enabled and onClick to
 * ComposeHelper.LabeledField, the same helper DecoratedTextField uses. It passes R.b_2.y(flags |
 * 1) in place of changedArg.
 */
package app.ui2;

import components.ComposeHelper;

public final class LabeledContent implements Y4.n_2 {
    public final Y4.n_2 content;
    public final String title;
    public final String hint;
    public final boolean enabled;
    /**
     * Takes the slot where DecoratedTextField passes its remembered FocusActionHandler.
     */
    public final Y4.a_2 onClick;
    public final int flags;

    public LabeledContent(Y4.n_2 content, String title, String hint, boolean enabled, Y4.a_2 onClick, int flags) {
        this.content = content;
        this.title = title;
        this.hint = hint;
        this.enabled = enabled;
        this.onClick = onClick;
        this.flags = flags;
    }

    @Override
    public final Object i(Object composerArg, Object changedArg) {
        R.o_2 composer = (R.o_2) composerArg;
        int changed = R.b_2.y(flags | 1);
        ComposeHelper.LabeledField(content, title, hint, enabled, onClick, composer, changed);
        return K4.u_2.a;
    }
}
