package app.ui.lazy;

import K.v_2;

import K4.u_2;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import app.ui2.CallbackAdapter;

import gesture.A0_2;
import gesture.g1_2;

import w0.F_2;
import w0.t_2;

/**
 * xmlValue picks which gesture routine receives block.
 */
public final class PointerHandler implements PointerInputEventHandler {
    public final Y4.k block;
    public final int xmlValue;

    public PointerHandler(Y4.k block, int i) {
        this.xmlValue = i;
        this.block = block;
    }

    @Override
    public final Object invoke(t_2 pointerScope, O4.c_2 continuation) {
        switch (this.xmlValue) {
            case 0:
                Object tapResult = g1_2.d(pointerScope, this.block, null, continuation, 13);
                // The suspension marker must pass through unchanged so the coroutine can resume.
                // Any other result becomes Unit.
                return tapResult == P4.a_2.COROUTINE_SUSPENDED ? tapResult : u_2.a;
            case 1:
                // The same block is wrapped twice, by adapters 4 and 5, for the two callback
                // slots.
                Object callbackResult = g1_2.d(pointerScope, new CallbackAdapter(this.block, 4), new CallbackAdapter(this.block, 5), continuation, 5);
                return callbackResult == P4.a_2.COROUTINE_SUSPENDED ? callbackResult : u_2.a;
            case 2:
                Object handlerResult = ((F_2) pointerScope).G0(new v_2(this.block, null), continuation);
                return handlerResult == P4.a_2.COROUTINE_SUSPENDED ? handlerResult : u_2.a;
            default:
                Object gestureResult = A0_2.c(pointerScope, new v.c_2(this.block, null), continuation);
                P4.a_2 suspended = P4.a_2.COROUTINE_SUSPENDED;
                Object unit2 = u_2.a;
                Object unit;
                if (gestureResult == suspended) {
                    unit = gestureResult;
                } else {
                    unit = unit2;
                }
                // Result is the same as in the other cases: the suspension marker or Unit.
                return unit != suspended ? unit2 : unit;
        }
    }
}
