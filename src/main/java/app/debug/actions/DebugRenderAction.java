/*
 * Defers a call to DebugActivity.Gauge. The constructor captures the colour, the start, end and
 * progress values, the padding and the two masks, and h replays them with the composer it
 * receives.
 */
package app.debug.actions;

import net.quaritor.talrovex.DebugActivity;

public final class DebugRenderAction implements Y4.n_2 {
    public final DebugActivity activity;
    public final long color;
    public final float start;
    public final float end;
    public final float progress;
    public final w.d0_2 padding;
    public final int changed;
    public final int defaults;

    public DebugRenderAction(DebugActivity activity, long color, float start, float end, float progress, w.d0_2 padding, int changed, int defaults) {
        this.activity = activity;
        this.color = color;
        this.start = start;
        this.end = end;
        this.progress = progress;
        this.padding = padding;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override // Y4.n_2
    public final Object h(Object obj, Object obj2) {
        R.o_2 composer = (R.o_2) obj;
        ((Integer) obj2).getClass();
        int stable = DebugActivity.$stable;
        // Only changed gets its low bit set before R.b_2.y, so 4 becomes 5. defaults is passed to
        // Gauge unchanged.
        int updated = R.b_2.y(this.changed | 1);
        this.activity.Gauge(this.color, this.start, this.end, this.progress, this.padding, composer, updated, this.defaults);
        return K4.u_2.a;
    }
}
