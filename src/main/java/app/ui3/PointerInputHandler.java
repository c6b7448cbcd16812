/*
 * One pointer-input handler whose kind picks the gesture code to run in the given scope. Kind 0
 * runs PointerInputCoroutine for a PointerInputNode, and kinds 1 and the default launch work
 * through x_2.g. Kind 2 delegates to the target's K0, and kind 3 runs l_2 for an m_2 target. Every
 * branch returns the suspension marker unchanged when the call suspends and Unit otherwise. target
 * must match the type its kind casts to.
 */
package app.ui3;

import B.q_2;

import G.h0_2;
import G.q0_2;

import K.B_2;

import K4.u_2;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import r6.x_2;

import u.j_2;
import u.l_2;
import u.m_2;

import gesture.A0_2;
import gesture.C_2;
import gesture.D_2;
import gesture.y0_2;

import w0.t_2;

public final class PointerInputHandler implements PointerInputEventHandler {

    public final int kind;

    public final Object target;

    @Override
    public final Object invoke(t_2 scope, O4.c_2 continuation) {
        Object unit;
        // Results are compared with this marker by identity; any other result means the call
        // finished.
        P4.a_2 coroutineSingletons = P4.a_2.COROUTINE_SUSPENDED;
        switch (this.kind) {
            case 0:
                Object pointerResult = A0_2.c(scope, new PointerInputCoroutine((PointerInputNode) this.target, null), continuation);
                unit = pointerResult == coroutineSingletons ? pointerResult : u_2.a;
                return unit;
            case 1:
                Object scrollResult = x_2.g(new h0_2(scope, (q0_2) this.target, null), continuation);
                return scrollResult == coroutineSingletons ? scrollResult : u_2.a;
            case 2:
                Object dispatchResult = ((j_2) this.target).K0(scope, continuation);
                unit = dispatchResult == coroutineSingletons ? dispatchResult : u_2.a;
                return unit;
            case 3:
                Object clickResult = A0_2.c(scope, new l_2((m_2) this.target, null), continuation);
                unit = clickResult == coroutineSingletons ? clickResult : u_2.a;
                return unit;
            default:
                // A single o7.c_2 holder is shared by the state, drag and release lambdas, so they
                // see the same state during one gesture.
                o7.c_2 stateHolder = new o7.c_2();
                y0_2 gestureTarget = (y0_2) this.target;
                B_2 stateLambda = new B_2(gestureTarget, 5, stateHolder);
                q_2 dragLambda = new q_2(20, stateHolder, scope, gestureTarget);
                D_2 firstHandler = new D_2(gestureTarget, 0);
                D_2 secondHandler = new D_2(gestureTarget, 1);
                A0.D_2 releaseHandler = new A0.D_2(stateHolder, 21, gestureTarget);
                Object dragResult = x_2.g(new C_2(gestureTarget, scope, stateLambda, dragLambda, firstHandler, secondHandler, releaseHandler, null), continuation);
                unit = dragResult == coroutineSingletons ? dragResult : u_2.a;
                return unit;
        }
    }

    /**
     * Arguments are stored as given; PointerInputNode passes itself with kind 0.
     */
    public PointerInputHandler(Object obj, int a) {
        this.kind = a;
        this.target = obj;
    }
}
