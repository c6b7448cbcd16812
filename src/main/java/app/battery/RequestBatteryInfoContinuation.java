/*
 * Saved frame for SmartBatteryTask.requestBatteryInfo; invokeSuspend keeps the resumed value in
 * value and re-enters requestBatteryInfo with null, 0 and 0L plus this frame.
 */
package app.battery;

import Z4.s_2;
import Z4.u_2;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import net.quaritor.talrovex.wrappers.xts.SocketInfo;

public final class RequestBatteryInfoContinuation extends ContinuationImpl {
    public final SmartBatteryTask owner;
    public Object value;
    public SmartBatteryTask helper;
    public SocketInfo wrapper;
    public long offset;
    public int stateBits;
    public int count;
    public s_2 snapshot;
    public SmartBatteryTask service;
    public u_2 result;
    public s_2 previous;

    public RequestBatteryInfoContinuation(SmartBatteryTask owner, ContinuationImpl frame) {
        super(frame);
        this.owner = owner;
    }

    public final Object invokeSuspend(Object result) {
        this.value = result;
        // Flag the resumption so the owner's state machine restores its saved state.
        this.stateBits |= Integer.MIN_VALUE;
        // The integer and long arguments are 0 on every resumption; the sign bit set above turns
        // stateBits 3 into 0x80000003 with the low bits intact.
        return this.owner.requestBatteryInfo(null, 0, 0L, this);
    }
}
