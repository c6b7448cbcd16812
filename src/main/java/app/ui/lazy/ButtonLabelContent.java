package app.ui.lazy;

import K4.u_2;

import O.n0_2;
import O.s0_2;
import O.t0_2;

import z.P_2;

/**
 * Button label that renders relevantsCount through C2.n_2.R, styled with field h of the current
 * s0_2.
 */
public final class ButtonLabelContent implements Y4.o_2 {
    public final int relevantsCount;

    public ButtonLabelContent(int i) {
        this.relevantsCount = i;
    }

    @Override
    public final Object h(Object obj, Object obj2, Object obj3) {
        P_2 rowScope = (P_2) obj;
        R.o_2 composer = (R.o_2) obj2;
        int changed = ((Number) obj3).intValue();
        Z4.k.f(rowScope, "$this$Button");
        // Skips only when the flags mark the row scope unchanged and the composer allows skipping.
        if ((changed & 17) != 16 || !composer.x()) {
            n0_2.b(C2.n_2.R(this.relevantsCount, composer), null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, ((s0_2) composer.k(t0_2.a)).h, composer, 0, 0, 65534);
        } else {
            composer.N();
        }
        return u_2.a;
    }
}
