/*
 * Provides three composable bodies, chosen by classId, that share one state holder and one click
 * action. Case 0 shows a weighted sharing button only while the held ConnectionState reports not
 * connected. Case 1 lays out a title, a formatted body text and an aligned button from a held
 * UserDialogMessage. The default case wraps a case-1 instance inside SharingUi.SharingPanel.
 * Because the state is cast differently per case, a ConnectionState holder suits only case 0, and
 * a UserDialogMessage holder suits only case 1 and the default.
 */
package app.adminmode;

import O.n0_2;
import O.s0_2;
import O.t0_2;

import R.R0_2;
import R.S0_2;
import R.h0_2;

import app.connection.ConnectionState;
import app.ui.lazy.DialogComposables;
import app.ui.lazy.SharingUi;
import app.ui.lazy.UserDialogMessage;

import androidx.compose.foundation.layout.HorizontalAlignElement;
import androidx.compose.foundation.layout.LayoutWeightElement;

import java.util.Arrays;

public final class WeightedRowContent implements Y4.n_2 {
    public final int classId;
    public final Y4.a_2 onClick;
    public final R0_2 state;

    public WeightedRowContent(R0_2 stateHolder, Y4.a_2 onClickAction, int i10) {
        this.classId = i10;
        this.state = stateHolder;
        this.onClick = onClickAction;
    }

    @Override
    public final Object i(Object obj, Object obj2) {
        Object unit = K4.u_2.a;
        R0_2 stateHolder = this.state;
        Y4.a_2 onClickAction = this.onClick;
        switch (this.classId) {
            case 0:
                R.o_2 composer = (R.o_2) obj;
                // All three cases first test the low two bits of the second argument: a value of 2
                // with composer.x() true calls N() and draws nothing.
                if ((3 & ((Number) obj2).intValue()) == 2 && composer.x()) {
                    composer.N();
                } else if (((ConnectionState) stateHolder.getValue()).isNotConnected) {
                    if (!(1.0f > 0.0d)) {
                        A.a_2.a("invalid weight; must be greater than zero");
                    }
                    // Weight 1.0 is applied before SharingButton, which receives label resource
                    // 2131820637 and the shared click action.
                    z.c_2.a(composer, new LayoutWeightElement(1.0f, true));
                    SharingUi.SharingButton(2131820637, onClickAction, null, composer, 0, 4);
                }
                return unit;
            case 1:
                R.o_2 composer2 = (R.o_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.x()) {
                    composer2.N();
                } else {
                    d0.m_2 modifier2 = d0.m_2.a;
                    // Padding values 16, 24, 16 and 8 feed the modifier that the node below is
                    // materialised with.
                    d0.p_2 padding = androidx.compose.foundation.layout.a_2.j(modifier2, 16, 24, 16, 8);
                    z.s_2 rowMeasurePolicy = z.r_2.a(z.j_2.c, d0.c_2.G1, composer2, 0);
                    int compoundHash = composer2.P;
                    h0_2 currentCompositionLocalScope = composer2.m();
                    d0.p_2 materializeModifier = d0.a_2.c(composer2, padding);
                    C0.j_2.f.getClass();
                    C0.B_2 nodeConstructor = C0.i_2.b;
                    composer2.X();
                    // When composer2.O is true a new node is created with nodeConstructor;
                    // otherwise h0() is called. Either way the policy, locals and modifier are set
                    // next, and p(true) at the end closes the node.
                    if (composer2.O) {
                        composer2.l(nodeConstructor);
                    } else {
                        composer2.h0();
                    }
                    R.b_2.v(composer2, C0.i_2.e, rowMeasurePolicy);
                    R.b_2.v(composer2, C0.i_2.d, currentCompositionLocalScope);
                    C0.h_2 nodeSetter = C0.i_2.f;
                    // The compound hash is written only when O is true or the stored value H()
                    // differs from it, so an unchanged hash is skipped.
                    if (composer2.O || !Z4.k.a(composer2.H(), compoundHash)) {
                        p5.y_2.s(compoundHash, composer2, compoundHash, nodeSetter);
                    }
                    R.b_2.v(composer2, C0.i_2.c, materializeModifier);
                    String stringResource = C2.n_2.R(((UserDialogMessage) stateHolder.getValue()).title, composer2);
                    S0_2 compositionLocal = t0_2.a;
                    n0_2.b(stringResource, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, ((s0_2) composer2.k(compositionLocal)).g, composer2, 0, 0, 65534);
                    d0.p_2 modifier3 = androidx.compose.foundation.layout.a_2.k(modifier2, 0.0f, 16, 0.0f, 16, 5);
                    int text = ((UserDialogMessage) stateHolder.getValue()).text;
                    Object[] formatArgs = ((UserDialogMessage) stateHolder.getValue()).formatArgs;
                    // The body string is resolved from the text resource using a copy of the
                    // message's format arguments, so the held array itself is never passed to S.
                    String stringResource2 = C2.n_2.S(text, Arrays.copyOf(formatArgs, formatArgs.length), composer2);
                    n0_2.b(stringResource2, modifier3, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, ((s0_2) composer2.k(compositionLocal)).j, composer2, 48, 0, 65532);
                    F.d_2 shape = F.e_2.a(3);
                    d0.f_2 alignment = d0.c_2.I1;
                    HorizontalAlignElement horizontalAlignElement = new HorizontalAlignElement(alignment);
                    Z.c_2 buttonLabel = DialogComposables.buttonLabel;
                    // The button receives the shared click action, alignment d0.c_2.I1, the shape
                    // from F.e_2.a(3) and the label content DialogComposables.buttonLabel.
                    O.Y_2.f(onClickAction, horizontalAlignElement, false, shape, null, null, buttonLabel, composer2, 805306374);
                    composer2.p(true);
                }
                return unit;
            default:
                R.o_2 composer3 = (R.o_2) obj;
                if ((3 & ((Number) obj2).intValue()) == 2 && composer3.x()) {
                    composer3.N();
                } else {
                    // The nested instance reuses this object's state and click action with classId
                    // 1 and is wrapped by Z.d_2.e with 695041514 as its first argument.
                    SharingUi.SharingPanel(Z.d_2.e(695041514, new WeightedRowContent(stateHolder, onClickAction, 1), composer3), composer3, 6);
                }
                return unit;
        }
    }
}
