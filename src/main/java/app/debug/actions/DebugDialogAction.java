/*
 * Defers one of three input or button calls behind Y4.n_2, and the constructor used decides the
 * kind. The three constructors share the untyped host, primary and secondary fields but fill them
 * with different objects. h casts them back according to kind, so each field's meaning depends on
 * which constructor ran.
 */
package app.debug.actions;

import net.quaritor.talrovex.DebugActivity;

import widgets.TextFields;

public final class DebugDialogAction implements Y4.n_2 {

    /**
     * Fixed by the constructor: 0 for ActionButton, 1 for InputField and 2 for LabeledTextField.
     */
    public final int kind;
    public final Object host;
    public final Object primary;
    public final String label;
    public final Object secondary;
    public final int changed;

    /**
     * Kind 0: host is the activity, primary is the modifier and secondary is the click callback.
     */
    public DebugDialogAction(DebugActivity activity, d0.p_2 modifier, String label, Y4.a_2 onClick, int changed) {
        this.kind = 0;
        this.host = activity;
        this.primary = modifier;
        this.label = label;
        this.secondary = onClick;
        this.changed = changed;
    }

    /**
     * Kind 2: host holds the current text value instead of an activity, primary holds the change
     * callback and secondary holds the modifier.
     */
    public DebugDialogAction(String label, String value, Y4.k onValueChange, d0.m_2 modifier, int changed) {
        this.kind = 2;
        this.label = label;
        this.host = value;
        this.primary = onValueChange;
        this.secondary = modifier;
        this.changed = changed;
    }

    /**
     * Kind 1 stores the change callback in secondary and the modifier in primary, the reverse of
     * kind 2, so h reads them crosswise.
     */
    public DebugDialogAction(DebugActivity activity, String label, Y4.k onValueChange, d0.p_2 modifier, int changed) {
        this.kind = 1;
        this.host = activity;
        this.label = label;
        this.secondary = onValueChange;
        this.primary = modifier;
        this.changed = changed;
    }

    @Override // Y4.n_2
    public final Object h(Object obj, Object obj2) {
        K4.u_2 unit = K4.u_2.a;
        Object primary = this.primary;
        Object secondary = this.secondary;
        Object host = this.host;
        int changed = this.changed;
        switch (this.kind) {
            case 0:
                R.o_2 composer = (R.o_2) obj;
                ((Integer) obj2).getClass();
                int stable = DebugActivity.$stable;
                // Each branch sets bit 0 of changed before R.b_2.y, so a mask of 0 becomes 1.
                int updated = R.b_2.y(changed | 1);
                String str = this.label;
                Y4.a_2 onClick = (Y4.a_2) secondary;
                ((DebugActivity) host).ActionButton((d0.p_2) primary, str, onClick, composer, updated);
                break;
            case 1:
                R.o_2 composer2 = (R.o_2) obj;
                ((Integer) obj2).getClass();
                int stable2 = DebugActivity.$stable;
                int updated2 = R.b_2.y(changed | 1);
                Y4.k onValueChange = (Y4.k) secondary;
                d0.p_2 modifier = (d0.p_2) primary;
                ((DebugActivity) host).InputField(this.label, onValueChange, modifier, composer2, updated2);
                break;
            // The default branch covers kind 2. It calls TextFields.LabeledTextField directly and
            // uses no activity.
            default:
                R.o_2 composer3 = (R.o_2) obj;
                ((Integer) obj2).getClass();
                int updated3 = R.b_2.y(changed | 1);
                String str2 = this.label;
                Y4.k onValueChange2 = (Y4.k) primary;
                TextFields.LabeledTextField(str2, (String) host, onValueChange2, (d0.m_2) secondary, composer3, updated3);
                break;
        }
        return unit;
    }
}
