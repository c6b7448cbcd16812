/*
 * Captures a label, checked and enabled states, a change callback and a mask, and forwards them
 * with the composer to ViewUtilsBase.labeledCheckbox when i runs.
 */
package app.ui2;

import app.database.migrations.ViewUtilsBase;

public final class LabeledCheckboxContent implements Y4.n_2 {
    public final String label;
    public final boolean checked;
    public final boolean enabled;
    public final Y4.k onChange;
    public final int mask;

    public LabeledCheckboxContent(String label, boolean checked, boolean enabled, Y4.k onChange, int mask){
        this.label = label;
        this.checked = checked;
        this.enabled = enabled;
        this.onChange = onChange;
        this.mask = mask;
    }

    @Override
    public final Object i(Object composerArg, Object changed) {
        R.o_2 composer = (R.o_2) composerArg;
        ((Integer) changed).intValue();
        // The mask gets bit 1 set before R.b_2.y, so a mask of 0 passes 1.
        int updatedFlags = R.b_2.y(this.mask | 1);
        ViewUtilsBase.labeledCheckbox(this.label, this.checked, this.enabled, this.onChange, composer, updatedFlags);
        return K4.u_2.a;
    }
}
