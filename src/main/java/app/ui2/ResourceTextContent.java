/*
 * Composable lambda that draws the drawable loaded from resId at size 20, with its description
 * taken from a fixed string resource. It skips via composer.N() when changedArg's low bits equal 2
 * and composer.x() is true.
 */
package app.ui2;

import cursor.CursorUtil;

public final class ResourceTextContent implements Y4.n_2 {
    public final int resId;

    public ResourceTextContent(int resId) {
        this.resId = resId;
    }

    @Override
    public final Object i(Object composerArg, Object changedArg) {
        R.o_2 composer = (R.o_2) composerArg;
        if ((((Number) changedArg).intValue() & 3) == 2 && composer.x()) {
            composer.N();
        } else {
            O.M.a(u0.c_2.J(resId, composer, 0), CursorUtil.stringResource(2131821041, composer), androidx.compose.foundation.layout.c_2.i(d0.m_2.a, 20),
                    0L, composer, 384, 8);
        }
        return K4.u_2.a;
    }
}
