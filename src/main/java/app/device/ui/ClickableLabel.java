/*
 * Composable body that lays out a text label whose pointer handling calls onClick and, when
 * showAction is true, an action button beside it wired to the same callback. Both handler objects
 * are kept in the composer's stored slots and rebuilt only when the callback changes or nothing
 * was stored yet. The T calls that open groups and the p calls that close them must stay balanced
 * on both branches.
 */
package app.device.ui;

import A0.I_2;

import N0.L_2;

import O.n0_2;

import R.Q_2;
import R.h0_2;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import callbacks.ClickCallbacks;

import components.LabelActions;

import gestures.PointerHandlers;

import theme.AppTheme;

public final class ClickableLabel implements Y4.n_2 {
    public final Y4.k onClick;
    public final String text;
    public final boolean showAction;

    public ClickableLabel(Y4.k onClick, String text, boolean showAction) {
        this.onClick = onClick;
        this.text = text;
        this.showAction = showAction;
    }

    @Override
    public final Object i(Object o, Object o1) {
        R.o_2 composer = (R.o_2) o;
        // Only the two lowest bits of the second argument are kept; the value 2 together with
        // composer.x() returning true makes the body call N and return without emitting anything.
        int changed = ((Number) o1).intValue() & 3;
        K4.u_2 unit = K4.u_2.a;
        if (changed == 2 && composer.x()) {
            composer.N();
            return unit;
        }
        d0.m_2 modifier = d0.m_2.a;
        I_2 measurePolicy = z.o_2.d(d0.c_2.b, false);
        int keyHash = composer.P;
        h0_2 locals = composer.m();
        d0.p_2 materialized = d0.a_2.c(composer, modifier);
        C0.j_2.f.getClass();
        C0.B_2 factory = C0.i_2.b;
        composer.X();
        // The node comes from the factory when composer.O is true, otherwise h0 is called; measure
        // policy, locals and the materialized modifier are then set on it in that order.
        if (composer.O) {
            composer.l(factory);
        } else {
            composer.h0();
        }
        R.b_2.v(composer, C0.i_2.e, measurePolicy);
        R.b_2.v(composer, C0.i_2.d, locals);
        C0.h_2 setKeyHash = C0.i_2.f;
        // The key hash is written when composer.O is true or when Z4.k.a returns false for the
        // stored value and keyHash.
        if (composer.O || !Z4.k.a(composer.H(), keyHash)) {
            p5.y_2.s(keyHash, composer, keyHash, setKeyHash);
        }
        R.b_2.v(composer, C0.i_2.c, materialized);
        L_2 textStyle = AppTheme.typography.labelStyle;

        composer.T(1244040622);
        Y4.k callback = this.onClick;
        boolean callbackChanged = composer.g(callback);
        Object cached = composer.H();
        Q_2 empty = R.k.a;
        // The stored PointerHandlers is reused unless composer.g reports the callback changed or
        // the slot holds the R.k.a value; a new handler is stored with e0 so the next pass finds
        // it.
        if (callbackChanged || cached == empty) {
            cached = new PointerHandlers(callback, 1);
            composer.e0(cached);
        }
        PointerInputEventHandler handler = (PointerInputEventHandler) cached;
        composer.p(false);
        d0.p_2 clickModifier = w0.z_2.b(unit, handler);
        String label = this.text;
        n0_2.b(label, clickModifier, 0L, 0L, null, 0L, null, 0L, 2, false, 1, 0, textStyle, composer, 0, 3120, 55292);
        // This group is closed by the p(false) after the if block, so it opens whether or not the
        // action is shown; the inner group in the branch has its own p(false).
        composer.T(1244049440);
        // Optional action shown next to the label
        if (this.showAction) {
            composer.T(1244054112);
            boolean actionChanged = composer.g(callback);
            Object cachedAction = composer.H();
            if (actionChanged || cachedAction == empty) {
                // ClickCallbacks with tag 7 wraps the same onClick, so the button and the label
                // share one callback, cached by the same rule as the pointer handler.
                cachedAction = new ClickCallbacks(callback, 7);
                composer.e0(cachedAction);
            }
            Y4.a_2 action = (Y4.a_2) cachedAction;
            composer.p(false);
            LabelActions.actionButton(label, action, composer, 0);
        }
        composer.p(false);
        composer.p(true);
        return unit;
    }
}
