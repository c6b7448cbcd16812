/*
 * Chooses between two calls for one stored target: kind 0 treats the target as a String for
 * DrawableHelper.Label, any other kind treats it as a DeviceStatus for
 * StatusViews.StatusIndicator.
 */
package app.ui2;

import app.devices.DeviceStatus;
import app.drawable.DrawableHelper;
import app.status.StatusViews;

public final class ConfiguredContent implements Y4.n_2 {
    public final int kind;
    public final Object target;
    public final d0.p_2 modifier;
    public final int mask;
    public final int flags;

    /**
     * The mode argument becomes kind, and target must match it, since a mismatched type throws
     * ClassCastException in i.
     */
    public ConfiguredContent(Object target, d0.p_2 modifier, int mask, int flags, int mode){
        this.kind = mode;
        this.target = target;
        this.modifier = modifier;
        this.mask = mask;
        this.flags = flags;
    }

    @Override
    public final Object i(Object composerArg, Object changed) {
        int kindValue = this.kind;
        R.o_2 composer = (R.o_2) composerArg;
        ((Integer) changed).intValue();
        switch(kindValue) {
            case 0:
                break;
            default:
                // Both branches derive flags from mask | 1 through R.b_2.y and pass the stored
                // flags as the final argument.
                int statusFlags = R.b_2.y(this.mask | 1);
                d0.p_2 statusModifier = this.modifier;
                int statusDefaults = this.flags;
                StatusViews.StatusIndicator((DeviceStatus) this.target, statusModifier, composer, statusFlags, statusDefaults);
                return K4.u_2.a;
        }
        int labelFlags = R.b_2.y(this.mask | 1);
        d0.p_2 labelModifier = this.modifier;
        int labelDefaults = this.flags;
        DrawableHelper.Label((String) this.target, labelModifier, composer, labelFlags, labelDefaults);
        return K4.u_2.a;
    }
}
