/*
 * A node that forwards pointer events (S) and b0 to an F_2 pointer-input child. The child's
 * handler runs PointerInputCoroutine for this node. The node also records whether it has focus and
 * reports a bounds expansion scaled by its density.
 */
package app.ui3;

import C0.f_2;
import C0.m_2;
import C0.n_2;
import C0.u0_2;
import C0.y0_2;

import i0.e_2;
import i0.p_2;
import i0.s_2;

import w0.F_2;
import w0.i_2;
import w0.j_2;
import w0.z_2;

public final class PointerInputNode extends m_2 implements u0_2, e_2, p_2 {

    public final F_2 pointerInput;

    public Y4.a_2 callback;

    public boolean focused;

    @Override
    public final void b0() {
        this.pointerInput.b0();
    }

    @Override
    public final void H(s_2 focusState) {
        // focused mirrors the last focus state passed to H.
        this.focused = focusState.b();
    }

    @Override
    public final long m() {
        n_2 expansion = androidx.compose.foundation.text.handwriting.a_2.a;
        a1.c_2 density = f_2.v(this).S1;
        expansion.getClass();
        int nodeFlags = y0_2.b;
        // Each of the expansion's a, b, c and d values goes through the density's K before
        // C0.d_2.d packs the four into one long.
        return C0.d_2.d(density.K(expansion.a), density.K(expansion.b), density.K(expansion.c), density.K(expansion.d));
    }

    @Override
    public final void S(i_2 pointerEvent, j_2 pass, long bounds) {
        this.pointerInput.S(pointerEvent, pass, bounds);
    }

    public PointerInputNode(Y4.a_2 callback) {
        this.callback = callback;
        // Kind 0 binds the handler to this node, so the input's coroutine is PointerInputCoroutine
        // for this node.
        PointerInputHandler handler = new PointerInputHandler(this, 0);
        i_2 emptyEvent = z_2.a;
        F_2 input = new F_2(null, null, handler);
        // The input is registered with G0 before the field is set, and it then receives every
        // event S forwards.
        G0(input);
        this.pointerInput = input;
    }
}
