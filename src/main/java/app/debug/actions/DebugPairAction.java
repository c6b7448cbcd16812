/*
 * Defers a call that takes two strings. Kinds 0 and 1 show a labelled row or card on the
 * DebugActivity held in host, and kind 2 shows a message dialog whose dismiss callback is held in
 * host. h chooses by kind and passes changed with its low bit set.
 */
package app.debug.actions;

import dialogs.Dialogs;

import net.quaritor.talrovex.DebugActivity;

public final class DebugPairAction implements Y4.n_2 {
    /**
     * Holds a DebugActivity for kinds 0 and 1 and the dismiss callback for kind 2. h casts it to
     * match.
     */
    public final Object host;
    public final String label;
    public final String value;
    public final int changed;
    public final int kind;

    /**
     * kind comes from the caller. h casts host to DebugActivity only for kinds 0 and 1.
     */
    public DebugPairAction(DebugActivity activity, String label, String value, int changed, int kind) {
        this.kind = kind;
        this.host = activity;
        this.label = label;
        this.value = value;
        this.changed = changed;
    }

    /**
     * Always produces kind 2, with the dismiss callback stored in host.
     */
    public DebugPairAction(String label, String value, Y4.a_2 onDismiss, int changed) {
        this.kind = 2;
        this.label = label;
        this.value = value;
        this.host = onDismiss;
        this.changed = changed;
    }

    @Override // Y4.n_2
    public final Object h(Object obj, Object obj2) {
        K4.u_2 unit = K4.u_2.a;
        Object host = this.host;
        String value = this.value;
        int changed = this.changed;
        String label = this.label;
        int kind = this.kind;
        R.o_2 composer = (R.o_2) obj;
        ((Integer) obj2).intValue();
        int flags = changed | 1;
        switch (kind) {
            case 0:
                int stable = DebugActivity.$stable;
                ((DebugActivity) host).InfoRow(label, value, composer, R.b_2.y(flags));
                break;
            case 1:
                int stable2 = DebugActivity.$stable;
                ((DebugActivity) host).InfoCard(label, value, composer, R.b_2.y(flags));
                break;
            // Any kind other than 0 or 1 lands here and casts host to Y4.a_2.
            default:
                Dialogs.MessageDialog(label, value, (Y4.a_2) host, composer, R.b_2.y(flags));
                break;
        }
        return unit;
    }
}
