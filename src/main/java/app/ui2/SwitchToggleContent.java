/*
 * Captures a switch's checked state, toggle action, enabled state and modifier, and forwards them
 * with the composer to ViewUtilsBase.switchToggle when i runs.
 */
package app.ui2;

import app.database.migrations.ViewUtilsBase;

public final class SwitchToggleContent implements Y4.n_2 {
    public final boolean checked;
    public final Y4.a_2 onToggle;
    public final boolean enabled;
    public final d0.m_2 modifier;

    /**
     * The mask argument is not stored, so R.b_2.y always receives 1.
     */
    public SwitchToggleContent(boolean checked, Y4.a_2 onToggle, boolean enabled, d0.m_2 modifier, int mask){
        this.checked = checked;
        this.onToggle = onToggle;
        this.enabled = enabled;
        this.modifier = modifier;
    }

    @Override
    public final Object i(Object composerArg, Object changed) {
        R.o_2 composer = (R.o_2) composerArg;
        ((Integer) changed).intValue();
        int updatedFlags = R.b_2.y(1);
        boolean enabledValue = this.enabled;
        d0.m_2 modifierValue = this.modifier;
        ViewUtilsBase.switchToggle(this.checked, this.onToggle, enabledValue, modifierValue, composer, updatedFlags);
        return K4.u_2.a;
    }
}
