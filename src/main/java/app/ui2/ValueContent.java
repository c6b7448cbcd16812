/*
 * Composable lambda that calls Checksum.ValueText with value, flags, enabled and modifier.
 */
package app.ui2;

import util.Checksum;

public final class ValueContent implements Y4.n_2 {
    public final double value;
    public final int flags;
    public final boolean enabled;
    public final d0.m_2 modifier;
    public final int flags2;

    public ValueContent(double value, int flags, boolean enabled, d0.m_2 modifier, int flags2) {
        this.value = value;
        this.flags = flags;
        this.enabled = enabled;
        this.modifier = modifier;
        this.flags2 = flags2;
    }

    @Override
    public final Object i(Object composerArg, Object changedArg) {
        R.o_2 composer = (R.o_2) composerArg;
        // flags2, not flags, feeds changed as R.b_2.y(flags2 | 1); flags is passed on as an
        // ordinary argument.
        int changed = R.b_2.y(flags2 | 1);
        Checksum.ValueText(value, flags, enabled, modifier, composer, changed);
        return K4.u_2.a;
    }
}
