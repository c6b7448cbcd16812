/*
 * Keyboard-action callback that casts its scope to Z_2 and checks it through Z4.k.f. It then calls
 * i0.i_2.a on focusManager and invokes onAction only when hasAction is true.
 */
package app.ui2;

import G.Z_2;

public final class KeyboardActionsHandler implements Y4.k {
    public final i0.i_2 focusManager;
    public final boolean hasAction;
    public final Y4.a_2 onAction;

    public KeyboardActionsHandler(i0.i_2 focusManager, boolean hasAction, Y4.a_2 onAction) {
        this.focusManager = focusManager;
        this.hasAction = hasAction;
        this.onAction = onAction;
    }

    @Override
    public final Object k(Object scope) {
        Z4.k.f((Z_2) scope, "$this$KeyboardActions");
        i0.i_2.a(focusManager);
        if (hasAction) {
            onAction.a();
        }
        return K4.u_2.a;
    }
}
