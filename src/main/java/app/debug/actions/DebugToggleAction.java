/*
 * Defers a DebugActivity section call. Kind 0 draws ToolbarSection and any other value draws
 * FooterSection, each using the composer passed to h.
 */
package app.debug.actions;

import net.quaritor.talrovex.DebugActivity;

public final class DebugToggleAction implements Y4.n_2 {

    public final int kind;
    public final DebugActivity activity;

    /**
     * changed is accepted but not stored. h always passes R.b_2.y(1), whatever value was given
     * here.
     */
    public DebugToggleAction(DebugActivity activity, int changed, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // Y4.n_2
    public final Object h(Object obj, Object obj2) {
        K4.u_2 unit = K4.u_2.a;
        int kind = this.kind;
        DebugActivity debugActivity = this.activity;
        R.o_2 composer = (R.o_2) obj;
        ((Integer) obj2).getClass();
        switch (kind) {
            case 0:
                int stable = DebugActivity.$stable;
                debugActivity.ToolbarSection(R.b_2.y(1), composer);
                break;
            default:
                int stable2 = DebugActivity.$stable;
                debugActivity.FooterSection(R.b_2.y(1), composer);
                break;
        }
        return unit;
    }
}
