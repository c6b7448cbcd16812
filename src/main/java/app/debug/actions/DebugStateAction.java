/*
 * Captures a label, a long time value and a changed mask. On h it calls DebugActivity.TimeRow with
 * them and the composer it receives, setting bit 0 of the mask first so 2 becomes 3.
 */
package app.debug.actions;

import net.quaritor.talrovex.DebugActivity;

public final class DebugStateAction implements Y4.n_2 {
    public final DebugActivity activity;
    public final String label;
    public final long time;
    public final int changed;

    public DebugStateAction(DebugActivity activity, String label, long time, int changed) {
        this.activity = activity;
        this.label = label;
        this.time = time;
        this.changed = changed;
    }

    @Override // Y4.n_2
    public final Object h(Object obj, Object obj2) {
        R.o_2 composer = (R.o_2) obj;
        ((Integer) obj2).getClass();
        int stable = DebugActivity.$stable;
        int updated = R.b_2.y(this.changed | 1);
        this.activity.TimeRow(this.label, this.time, composer, updated);
        return K4.u_2.a;
    }
}
