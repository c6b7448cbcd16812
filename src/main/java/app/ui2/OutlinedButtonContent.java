/*
 * Content lambda for an outlined button. h draws an optional 30-size icon followed by the text.
 * When enabled is false, both use AppColors.textColor at 0.4 alpha.
 */
package app.ui2;

import O.n0_2;
import cursor.CursorUtil;
import theme.AppColors;

public final class OutlinedButtonContent implements Y4.o_2 {
    public final q0.f_2 icon;
    public final boolean enabled;
    public final String text;

    public OutlinedButtonContent(q0.f_2 icon, boolean enabled, String text) {
        this.icon = icon;
        this.enabled = enabled;
        this.text = text;
    }

    @Override
    public final Object h(Object receiver, Object composerArg, Object changedArg) {
        z.P_2 scope = (z.P_2) receiver;
        R.o_2 composer = (R.o_2) composerArg;
        int changed = ((Number) changedArg).intValue();
        Z4.k.f(scope, "$this$OutlinedButton");
        // Skip when nothing changed and the composer allows skipping
        if ((changed & 0x11) == 16 && composer.x()) {
            composer.N();
        } else {
            // The icon sits in a group opened here and closed by composer.p(false), so the group
            // exists whether icon is null or not.
            composer.T(-870356209);
            if (icon != null) {
                // The content description comes from a fixed string resource, not from text.
                String description = CursorUtil.stringResource(2131820594, composer);
                long tint = enabled ? AppColors.textColor : k0.p_2.b(AppColors.textColor, 0.4F);
                d0.p_2 modifier = androidx.compose.foundation.layout.c_2.i(d0.m_2.a, 30);
                // The mask 384 goes with the modifier argument supplied here, so keep the two in
                // step if arguments change.
                O.M.b(icon, description, modifier, tint, composer, 384);
            }
            composer.p(false);
            // Uses the same enabled test as the icon tint, so the icon and text dim together.
            long color = enabled ? AppColors.textColor : k0.p_2.b(AppColors.textColor, 0.4F);
            n0_2.b(text, null, color, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131066);
        }
        return K4.u_2.a;
    }
}
