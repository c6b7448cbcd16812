/*
 * Composable lambda that calls Checksum.ScaledValue with the stored ProximityInfo, scale, count,
 * enabled and modifier.
 */
package app.ui2;

import app.finder.ProximityInfo;
import util.Checksum;

public final class ScaledValueContent implements Y4.n_2 {
    public final ProximityInfo model;
    public final double scale;
    public final int count;
    public final boolean enabled;
    public final d0.p_2 modifier;

    /**
     * flags is accepted but not stored; i always passes R.b_2.y(1) for changed.
     */
    public ScaledValueContent(ProximityInfo model, double scale, int count, boolean enabled, d0.p_2 modifier, int flags) {
        this.model = model;
        this.scale = scale;
        this.count = count;
        this.enabled = enabled;
        this.modifier = modifier;
    }

    @Override
    public final Object i(Object composerArg, Object changedArg) {
        R.o_2 composer = (R.o_2) composerArg;
        int changed = R.b_2.y(1);
        Checksum.ScaledValue(model, scale, count, enabled, modifier, composer, changed);
        return K4.u_2.a;
    }
}
