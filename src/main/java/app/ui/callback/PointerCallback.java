/*
 * Declares one suspending handler that takes a pointer event scope, a dispatch lambda and a
 * continuation.
 */
package app.ui.callback;

import C0.h0_2;
import C0.l_2;

import Q4.c_2;

public interface PointerCallback extends l_2 {
    Object handleEvent(h0_2 pointerEventScope, B5.a_2 dispatchLambda, c_2 continuation);
}
