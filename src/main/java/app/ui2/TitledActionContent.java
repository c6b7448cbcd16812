/*
 * Composable lambda that passes title, subtitle and the three callbacks to
 * ComposeHelper.TitledAction.
 */
package app.ui2;

import components.ComposeHelper;

public final class TitledActionContent implements Y4.n_2 {
    public final String title;
    public final String subtitle;
    /**
     * Takes one argument, unlike onCancel and onConfirm, which take none.
     */
    public final Y4.k onAction;
    public final Y4.a_2 onCancel;
    public final Y4.a_2 onConfirm;

    /**
     * The trailing flags argument is ignored; i passes R.b_2.y(1) for changed.
     */
    public TitledActionContent(String title, String subtitle, Y4.k onAction, Y4.a_2 onCancel, Y4.a_2 onConfirm, int flags) {
        this.title = title;
        this.subtitle = subtitle;
        this.onAction = onAction;
        this.onCancel = onCancel;
        this.onConfirm = onConfirm;
    }

    @Override
    public final Object i(Object composerArg, Object changedArg) {
        R.o_2 composer = (R.o_2) composerArg;
        int changed = R.b_2.y(1);
        ComposeHelper.TitledAction(title, subtitle, onAction, onCancel, onConfirm, composer, changed);
        return K4.u_2.a;
    }
}
