/*
 * Saved frame for SmartBatteryTask.checkSockets; on resumption the result goes into value and
 * checkSockets runs again with a null first argument and this frame.
 */
package app.battery;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CheckSocketsContinuation extends ContinuationImpl {
    public final SmartBatteryTask owner;
    public Object value;
    public Object firstArg;
    public Object secondArg;
    public Object thirdArg;
    public int stateBits;

    public CheckSocketsContinuation(SmartBatteryTask owner, Continuation frame) {
        super(frame);
        this.owner = owner;
    }

    public final Object invokeSuspend(Object result) {
        this.value = result;
        // Flag the resumption so the owner's state machine restores its saved state.
        this.stateBits |= Integer.MIN_VALUE;
        // Setting the sign bit keeps the low 31 bits, so stateBits 2 becomes 0x80000002 before
        // checkSockets sees it.
        return this.owner.checkSockets(null, this);
    }
}
