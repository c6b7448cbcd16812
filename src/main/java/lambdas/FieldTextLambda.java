/*
 * Draws one of two composable bodies chosen by caseIndex: case 0 shows ContentHost's top bar and
 * body for a navigation object, and any other index builds a row whose weighted box shows a hint
 * while the text is empty, then places the supplied inner text field. The types held in text and
 * hint depend on caseIndex, so callers must pass matching objects. Both cases read an int flag
 * word from the third argument to choose between rendering and calling N().
 */
package lambdas;

import A0.I_2;

import C0.B_2;
import C0.i_2;

import K4.u_2;

import O.n0_2;

import R.h0_2;

import V1.y_2;

import Y4.n_2;
import Y4.o_2;

import Z4.k;

import androidx.compose.foundation.layout.LayoutWeightElement;

import content.ContentHost;

import d0.m_2;
import d0.p_2;

import theme.AppColors;

import app.ui.support.ComposeSupport;

import app.finder.FlagViewModel;

import z.N_2;
import z.O_2;
import z.j_2;
import z.t_2;

public final class FieldTextLambda implements o_2 {
    /**
     * 0 selects the top bar and body; any other value selects the decoration row.
     */
    public final int caseIndex;
    /**
     * A y_2 in case 0; a String otherwise, whose length decides whether the hint shows.
     */
    public final Object text;
    /**
     * A FlagViewModel in case 0, the hint String otherwise; a wrong type fails its cast only when
     * h runs.
     */
    public final Object hint;

    public FieldTextLambda(Object obj, int i, Object obj2) {
        this.caseIndex = i;
        this.text = obj;
        this.hint = obj2;
    }

    @Override
    public final Object h(Object obj, Object obj2, Object obj3) {
        switch (this.caseIndex) {
            case 0:
                t_2 surfaceScope = (t_2) obj;
                R.o_2 composer = (R.o_2) obj2;
                int intValue = ((Number) obj3).intValue();
                k.f(surfaceScope, "$this$TalroVexSurface");
                // Renders unless bits 0 and 4 read exactly 16 and x() is true: flags 16 may take
                // N(), flags 17 always render.
                if ((intValue & 17) == 16 && composer.x()) {
                    composer.N();
                } else {
                    y_2 navController = (y_2) this.text;
                    ContentHost.TopBar(navController, composer, 0);
                    ContentHost.Body(navController, (FlagViewModel) this.hint, composer, 0);
                }
                return u_2.a;
            default:
                // Decoration box: a row holding the text field, with the hint shown while the text is empty.
                n_2 innerTextField = (n_2) obj;
                R.o_2 composer2 = (R.o_2) obj2;
                int intValue2 = ((Number) obj3).intValue();
                k.f(innerTextField, "innerTextField");
                // When bits 1-2 are clear, 4 or 2 is added from composer2.i(innerTextField); flags
                // 16 with i false become 18, which meets the N() test below when x() is true.
                if ((intValue2 & 6) == 0) {
                    intValue2 |= composer2.i(innerTextField) ? 4 : 2;
                }
                if ((intValue2 & 19) != 18 || !composer2.x()) {
                    p_2 rowModifier = androidx.compose.foundation.layout.c_2.c(m_2.a, 1.0F);
                    d0.g_2 verticalAlignment = d0.c_2.Z;
                    O_2 rowMeasurePolicy = N_2.a(j_2.a, verticalAlignment, composer2, 48);
                    int rowKeyHash = composer2.P;
                    h0_2 rowLocalMap = composer2.m();
                    p_2 rowMaterialized = d0.a_2.c(composer2, rowModifier);
                    C0.j_2.f.getClass();
                    B_2 nodeFactory = i_2.b;
                    composer2.X();
                    // Row and box repeat one sequence: nodeFactory goes to l only when O is set,
                    // then measure policy, local map, key hash and modifier are applied.
                    if (composer2.O) {
                        composer2.l(nodeFactory);
                    } else {
                        composer2.h0();
                    }
                    C0.h_2 setMeasurePolicy = i_2.e;
                    R.b_2.v(composer2, setMeasurePolicy, rowMeasurePolicy);
                    C0.h_2 setLocalMap = i_2.d;
                    R.b_2.v(composer2, setLocalMap, rowLocalMap);
                    C0.h_2 setKeyHash = i_2.f;
                    // The key hash is written only when O is set or H() differs from it, so an
                    // unchanged hash is not rewritten.
                    if (composer2.O || !k.a(composer2.H(), rowKeyHash)) {
                        p5.y_2.s(rowKeyHash, composer2, rowKeyHash, setKeyHash);
                    }
                    C0.h_2 setModifier = i_2.c;
                    R.b_2.v(composer2, setModifier, rowMaterialized);
                    if (!(1.0F > 0.0)) {
                        A.a_2.a("invalid weight; must be greater than zero");
                    }
                    // Weight 1.0 with fill true lets the box take the row's remaining width.
                    LayoutWeightElement weightElement = new LayoutWeightElement(1.0F, true);
                    I_2 boxMeasurePolicy = z.o_2.d(d0.c_2.b, false);
                    int boxKeyHash = composer2.P;
                    h0_2 boxLocalMap = composer2.m();
                    p_2 boxMaterialized = d0.a_2.c(composer2, weightElement);
                    composer2.X();
                    if (composer2.O) {
                        composer2.l(nodeFactory);
                    } else {
                        composer2.h0();
                    }
                    R.b_2.v(composer2, setMeasurePolicy, boxMeasurePolicy);
                    R.b_2.v(composer2, setLocalMap, boxLocalMap);
                    if (composer2.O || !k.a(composer2.H(), boxKeyHash)) {
                        p5.y_2.s(boxKeyHash, composer2, boxKeyHash, setKeyHash);
                    }
                    R.b_2.v(composer2, setModifier, boxMaterialized);
                    composer2.T(-1528326418);
                    // Zero-length text shows the hint at 16 sp in AppColors.hintText; any other
                    // text leaves only the inner field.
                    if (((String) this.text).length() == 0) {
                        long hintColor = AppColors.hintText;
                        long fontSize = ComposeSupport.sp(16);
                        n0_2.b((String) this.hint, null, hintColor, fontSize, null, 0L, null, 0L, 0, false, 0, 0, null,
                                composer2, 3456, 0, 131058);
                    }
                    // Closes the group opened by T above, whether or not the hint was drawn.
                    composer2.p(false);
                    // Mask 14 forwards bits 1-3 only: flags 20 pass 4.
                    innerTextField.i(composer2, intValue2 & 0xe);
                    // These two p(true) calls match the two X() calls, box first, then row.
                    composer2.p(true);
                    composer2.p(true);
                    return u_2.a;
                }
                composer2.N();
                return u_2.a;
        }
    }
}
