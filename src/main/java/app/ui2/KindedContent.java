/*
 * Composable lambda in which kind picks the callee. Kind 0 casts value to String and calls
 * ComposeHelper.LabelText; any other kind casts value to SummaryDetail and calls
 * MiscUtils.InfoRow. Both paths pass R.b_2.y(flags | 1) rather than changedArg.
 */
package app.ui2;

import app.devices.SummaryDetail;
import components.ComposeHelper;
import app.finddevice.util.MiscUtils;

public final class KindedContent implements Y4.n_2 {
    public final int kind;
    /**
     * Its runtime type must match kind, otherwise the cast in i throws ClassCastException.
     */
    public final Object value;
    public final int flags;

    /**
     * Parameter order is flags, kind, value, which differs from the field order.
     */
    public KindedContent(int flags, int kind, Object value) {
        this.kind = kind;
        this.value = value;
        this.flags = flags;
    }

    @Override
    public final Object i(Object composerArg, Object changedArg) {
        R.o_2 composer = (R.o_2) composerArg;
        switch (kind) {
            case 0:
                {
                    int changed = R.b_2.y(flags | 1);
                    ComposeHelper.LabelText((String) value, composer, changed);
                    return K4.u_2.a;
                }
            default:
                {
                    int changed = R.b_2.y(flags | 1);
                    MiscUtils.InfoRow((SummaryDetail) value, composer, changed);
                    return K4.u_2.a;
                }
        }
    }
}
