/*
 * Saved frame for SmartBatteryTask.retrieveBatteryData; on resumption the result is put in value
 * and retrieveBatteryData runs again with a null first argument and this frame.
 */
package app.battery;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.battery2.BatteryListener;
import net.quaritor.talrovex.wrappers.xts.SocketInfo;

public final class RetrieveBatteryDataContinuation extends ContinuationImpl {
    public final SmartBatteryTask owner;
    public SmartBatteryTask helper;
    public Object value;
    public SmartBatteryTask target;
    public SocketInfo wrapper;
    public int stateBits;
    public BatteryListener listener;

    public RetrieveBatteryDataContinuation(SmartBatteryTask owner, ContinuationImpl frame) {
        super(frame);
        this.owner = owner;
    }

    public final Object invokeSuspend(Object result) {
        this.value = result;
        // Flag the resumption so the owner's state machine restores its saved state.
        this.stateBits |= Integer.MIN_VALUE;
        // Its return value, COROUTINE_SUSPENDED included, passes back unchanged to the code that
        // resumed this frame.
        return this.owner.retrieveBatteryData(null, this);
    }
}
