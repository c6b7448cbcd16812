/*
 * Supplies two pieces of composable content, chosen by kind and both called through h(scope,
 * compose, cache) with compose cast to the R.o_2 composer. Kind 0 emits a padded node whose
 * content is a styled text built from the R.b0_2 text state and drawn with n0_2.c. Kind 1 passes
 * its Integer and size to V2.a_2.j unless the change bits and composer.x() allow it to be skipped.
 */
package app.adminmode;

import O.n0_2;
import O.s0_2;
import O.t0_2;

import R.h0_2;

/**
 * size is the horizontal padding for kind 0 and the float passed on for kind 1; content holds the
 * R.b0_2 or the Integer to match.
 */
public final class AnimatedBanner implements Y4.o_2 {

    public final int kind;
    public final float size;
    public final Object content;

    public AnimatedBanner(Integer action, float offset) {
        this.kind = 1;
        this.content = action;
        this.size = offset;
    }

    public AnimatedBanner(float round, R.b0_2 createAdmin) {
        this.kind = 0;
        this.size = round;
        this.content = createAdmin;
    }

    @Override
    public final Object h(Object scope, Object compose, Object cache) {
        kotlin.Unit unit = K4.u_2.a;
        Object content = this.content;

        switch (this.kind) {

            case 0: {
                R.o_2 root = (R.o_2) compose;
                d0.m_2 modifier = d0.m_2.a;
                // size is passed in two padding positions with zero between them, so it pads both
                // sides equally.
                d0.p_2 paddedCard = androidx.compose.foundation.layout.a_2.k(modifier, this.size, 0.0F, this.size, 16, 2);
                R.b0_2 textState = (R.b0_2) content;
                z.O_2 rowPolicy = z.N_2.a(z.j_2.a, d0.c_2.Y, root, 0);
                int compositeKey = root.P;
                h0_2 locals = root.m();
                d0.p_2 materialized = d0.a_2.c(root, paddedCard);
                C0.B_2 constructor = C0.i_2.b;
                root.X();
                if (root.O) {
                    root.l(constructor);
                } else {
                    root.h0();
                }
                R.b_2.v(root, C0.i_2.e, rowPolicy);
                R.b_2.v(root, C0.i_2.d, locals);
                C0.h_2 setCompositeKey = C0.i_2.f;
                // The composite key is written when root.O is set or when the stored value differs
                // from compositeKey.
                if (root.O || !Z4.k.a(root.H(), compositeKey)) {
                    p5.y_2.s(compositeKey, root, compositeKey, setCompositeKey);
                }
                R.b_2.v(root, C0.i_2.c, materialized);
                root.T(-1600943020);
                N0.c_2 textBuilder = new N0.c_2();
                root.T(-1600941465);
                int styleIndex = textBuilder.d(new N0.C_2(k0.p_2.f, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null,
                        null, 65534));
                // The finally makes textBuilder.c(styleIndex) run even if appending the resolved
                // text throws, so the d call above is always matched.
                try {
                    textBuilder.b(C2.n_2.R(textState.h(), root));
                } finally {
                    textBuilder.c(styleIndex);
                }
                root.p(false);
                N0.f_2 text = textBuilder.e();
                root.p(false);
                N0.L_2 textStyle = N0.L_2.a(((s0_2) root.k(t0_2.a)).l, 0L, R0.t_2.I, null, 0L, 0L, null, null, 16777211);
                n0_2.c(text, androidx.compose.foundation.layout.a_2.k(modifier, 2, 0.0F, 0.0F, 0.0F, 14), 0L, 0L, 0L, 0L, 0,
                        false, 0, 0, null, null, textStyle, root, 48, 131068);
                root.p(true);
                return unit;
            }

            default: {
                R.o_2 composer = (R.o_2) compose;
                int changed = ((Number) cache).intValue();
                // The test holds when bit 4 is set and bit 0 is clear. So changed 16 takes the N()
                // path when composer.x() is true, while 17 or 0 always calls V2.a_2.j.
                if ((changed & 0x11) == 16 && composer.x()) {
                    composer.N();
                } else {
                    int value = (Integer) content;
                    V2.a_2.j(this.size, value, 0, composer);
                }
                return unit;
            }
        }
    }
}
