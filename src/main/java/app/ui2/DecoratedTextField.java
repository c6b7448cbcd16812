/*
 * Supplies the decoration lambda for a text field. h receives the inner text-field composable and
 * remembers a FocusActionHandler built from state, enabled, singleLine, onAction and onClear. It
 * then hands both to ComposeHelper.LabeledField along with label and hint. The handler lives in a
 * composer slot and is rebuilt only when an input reports a change or the slot is still empty.
 */
package app.ui2;

import components.ComposeHelper;

public final class DecoratedTextField implements Y4.o_2 {
    public final String label;
    public final String hint;
    public final boolean enabled;
    public final i0.i_2 state;
    public final boolean singleLine;
    public final Y4.a_2 onAction;
    public final Y4.a_2 onClear;

    public DecoratedTextField(String label, String hint, boolean enabled, i0.i_2 state, boolean singleLine, Y4.a_2 onAction, Y4.a_2 onClear) {
        this.label = label;
        this.hint = hint;
        this.enabled = enabled;
        this.state = state;
        this.singleLine = singleLine;
        this.onAction = onAction;
        this.onClear = onClear;
    }

    @Override
    public final Object h(Object fieldArg, Object composerArg, Object changedArg) {
        Y4.n_2 innerTextField = (Y4.n_2) fieldArg;
        R.o_2 composer = (R.o_2) composerArg;
        int changed = ((Number) changedArg).intValue();
        Z4.k.f(innerTextField, "innerTextField");
        // When the caller gave no bits for innerTextField (values 2 and 4 both clear), composer.i
        // decides: 4 if it reports a change, 2 otherwise.
        if ((changed & 6) == 0) {
            changed |= composer.i(innerTextField) ? 4 : 2;
        }
        // 0x13 keeps the bits 1, 2 and 16, and only the result 18 together with composer.x()
        // skips. For example, changed = 18 skips, while 20 masks to 16 and renders.
        if ((changed & 0x13) == 18 && composer.x()) {
            composer.N();
        } else {
            // Opens the group closed by composer.p(false) below; the remembered handler is stored
            // inside it.
            composer.T(1353611925);
            // Recreate the click handler only when one of its inputs changed
            boolean invalid = composer.i(state) | composer.h(enabled) | composer.h(singleLine) | composer.g(onAction) | composer.g(onClear);
            Object remembered = composer.H();
            // Comparing with R.k.a detects a slot that was never filled, so the first composition
            // always builds a handler.
            if (invalid || remembered == R.k.a) {
                FocusActionHandler handler = new FocusActionHandler(state, enabled, singleLine, onAction, onClear);
                composer.e0(handler);
                remembered = handler;
            }
            Y4.a_2 onDone = (Y4.a_2) remembered;
            composer.p(false);
            // Only the innerTextField bits (changed & 0xe) are forwarded; label, hint and enabled
            // go through with no change information.
            ComposeHelper.LabeledField(innerTextField, label, hint, enabled, onDone, composer, changed & 0xe);
        }
        return K4.u_2.a;
    }
}
