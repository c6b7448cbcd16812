/*
 * Renders one of four Compose bodies for the string in text, with kind choosing the body inside i.
 * Kind 1 builds a container with a CalloutShape, a one-unit AppColors.accentColor border and a
 * fixed background. Its content slot wraps a new ButtonContent of kind 0, so kinds 0 and 1 work as
 * a pair. Kind 2 emits a column holding the title-styled text, a 4-unit spacer and
 * MiscUtils.PreviewWithDarkColors. Any other kind yields a single label-styled text, and each
 * branch returns the same unit value.
 */
package app.ui2;

import O.h0_2;
import O.n0_2;
import app.finddevice.util.MiscUtils;
import theme.AppColors;
import theme.AppTypography;

public final class ButtonContent implements Y4.n_2 {
    /**
     * Selects the branch taken in i. Case 1 itself creates kind 0, and any value other than 0, 1
     * or 2 falls to the default label branch.
     */
    public final int kind;
    public final String text;

    public ButtonContent(String text, int kind) {
        this.kind = kind;
        this.text = text;
    }

    @Override
    public final Object i(Object composerArg, Object changedArg) {
        switch (kind) {
            case 0:
                {
                    R.o_2 composer = (R.o_2) composerArg;
                    // Bit test on changedArg: with changed = 2 the low two bits equal 2, and if
                    // composer.x() also returns true the branch only calls composer.N() and emits
                    // nothing. With changed = 3 or 0 it renders.
                    if ((((Number) changedArg).intValue() & 3) == 2 && composer.x()) {
                        composer.N();
                    } else {
                        d0.m_2 modifierCompanion = d0.m_2.a;
                        float padding = 12;
                        // Four padding arguments: three take the shared 12 and the last takes 24,
                        // so one side ends up wider than the rest.
                        d0.p_2 modifier = androidx.compose.foundation.layout.a_2.j(modifierCompanion, padding, padding, padding, 24);
                        N0.L_2 style = AppTypography.INSTANCE.bodyStyle;
                        long color = k0.p_2.e;
                        // The trailing integers are bitmasks tied to which arguments are supplied.
                        // This call passes a modifier with 65528, while case 2 passes a null
                        // modifier with 65530. Adding or removing an argument therefore means
                        // changing them too.
                        n0_2.b(text, modifier, color, 0L, null, 0L, null, 0L, 0, false, 0, 0, style, composer, 384, 0, 65528);
                    }
                    return K4.u_2.a;
                }
            case 1:
                {
                    R.o_2 composer = (R.o_2) composerArg;
                    if ((((Number) changedArg).intValue() & 3) == 2 && composer.x()) {
                        composer.N();
                    } else {
                        // A new CalloutShape is allocated on every pass through this branch;
                        // nothing remembers it between calls.
                        CalloutShape shape = new CalloutShape();
                        long borderColor = AppColors.accentColor;
                        u.v_2 border = new u.v_2(1, new k0.J_2(borderColor));
                        long background = k0.l_2.d(4280165417L);
                        // The content slot is a Z.d_2.e wrapper around new ButtonContent(text, 0),
                        // so case 0 draws the same text inside this container. The integer key
                        // passed with it is a fixed constant.
                        h0_2.a(androidx.compose.foundation.layout.c_2.o(d0.m_2.a, 0.0F, 280, 1), shape, background, 0.0F, 10, border,
                                Z.d_2.e(-394334368, new ButtonContent(text, 0), composer), composer, 14352774, 24);
                    }
                    return K4.u_2.a;
                }
            case 2:
                {
                    R.o_2 composer = (R.o_2) composerArg;
                    if ((((Number) changedArg).intValue() & 3) == 2 && composer.x()) {
                        composer.N();
                    } else {
                        d0.m_2 modifierCompanion = d0.m_2.a;
                        // Column layout node: measure policy, locals, key hash and modifier
                        z.s_2 measurePolicy = z.r_2.a(z.j_2.c, d0.c_2.G1, composer, 0);
                        int keyHash = composer.P;
                        R.h0_2 localMap = composer.m();
                        d0.p_2 modifier = d0.a_2.c(composer, modifierCompanion);
                        C0.B_2 nodeFactory = C0.i_2.b;
                        // composer.X() is paired with composer.p(true) at the end of the branch.
                        // The title, spacer and preview emitted between them become children of
                        // this node, so the two calls must stay balanced.
                        composer.X();
                        // When composer.O is set the node is created from nodeFactory; otherwise
                        // composer.h0() is called instead.
                        if (composer.O) {
                            composer.l(nodeFactory);
                        } else {
                            composer.h0();
                        }
                        R.b_2.v(composer, C0.i_2.e, measurePolicy);
                        R.b_2.v(composer, C0.i_2.d, localMap);
                        C0.h_2 setKeyHash = C0.i_2.f;
                        // The key hash is written only when composer.O is set or when the value
                        // from composer.H() differs from keyHash, so an unchanged hash is not
                        // written again.
                        if (composer.O || !Z4.k.a(composer.H(), keyHash)) {
                            p5.y_2.s(keyHash, composer, keyHash, setKeyHash);
                        }
                        R.b_2.v(composer, C0.i_2.c, modifier);
                        long color = AppColors.textColor;
                        N0.L_2 style = AppTypography.INSTANCE.titleStyle;
                        n0_2.b(text, null, color, 0L, null, 0L, null, 0L, 0, false, 0, 0, style, composer, 384, 0, 65530);
                        // Inserts a 4-unit gap between the title text and the preview.
                        z.c_2.a(composer, androidx.compose.foundation.layout.c_2.d(modifierCompanion, 4));
                        MiscUtils.PreviewWithDarkColors(0, composer);
                        composer.p(true);
                    }
                    return K4.u_2.a;
                }
            default:
                {
                    R.o_2 composer = (R.o_2) composerArg;
                    if ((((Number) changedArg).intValue() & 3) == 2 && composer.x()) {
                        composer.N();
                    } else {
                        long color = AppColors.textColor;
                        N0.L_2 style = AppTypography.INSTANCE.labelStyle;
                        // Width fraction 1.0F comes first. Then a padding call in which only the 8
                        // is supplied; mask 13 (binary 1101) marks the other three positions as
                        // defaulted.
                        d0.p_2 modifier = androidx.compose.foundation.layout.a_2.k(androidx.compose.foundation.layout.c_2.c(d0.m_2.a,
                                1.0F), 0.0F, 8, 0.0F, 0.0F, 13);
                        Y0.k textAlign = new Y0.k(5);
                        n0_2.b(text, modifier, color, 0L, null, 0L, textAlign, 0L, 0, false, 0, 0, style, composer, 432, 0, 65016);
                    }
                    return K4.u_2.a;
                }
        }
    }
}
