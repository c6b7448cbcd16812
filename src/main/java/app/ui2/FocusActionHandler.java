/*
 * Callback that first calls i0.i_2.a with focusManager. It then runs onAction when enabled and
 * hasAction are both true, or onDismiss when enabled is false. When enabled is true but hasAction
 * is false, only the focus call happens.
 */
package app.ui2;

public final class FocusActionHandler implements Y4.a_2 {
    public final i0.i_2 focusManager;
    public final boolean enabled;
    public final boolean hasAction;
    public final Y4.a_2 onAction;
    public final Y4.a_2 onDismiss;

    public FocusActionHandler(i0.i_2 focusManager, boolean enabled, boolean hasAction, Y4.a_2 onAction, Y4.a_2 onDismiss) {
        this.focusManager = focusManager;
        this.enabled = enabled;
        this.hasAction = hasAction;
        this.onAction = onAction;
        this.onDismiss = onDismiss;
    }

    @Override
    public final Object a() {
        i0.i_2.a(focusManager);
        if (enabled && hasAction) {
            onAction.a();
        } else if (!enabled) {
            onDismiss.a();
        }
        return K4.u_2.a;
    }
}
