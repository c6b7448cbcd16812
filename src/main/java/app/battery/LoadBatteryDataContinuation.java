/*
 * Saved frame for ServiceContext.loadBatteryData; invokeSuspend stores the resumed value in
 * argument and re-enters loadBatteryData with a null first argument and this frame.
 */
package app.battery;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.battery3.BatteryData;
import app.map.semaphore.SuspendableSource;

public final class LoadBatteryDataContinuation extends ContinuationImpl {
    public final ServiceContext owner;
    public Object argument;
    public Object value;
    public BatteryData config;
    public SuspendableSource status;
    public int stateBits;

    public LoadBatteryDataContinuation(ServiceContext owner, Continuation frame) {
        super(frame);
        this.owner = owner;
    }

    public final Object invokeSuspend(Object result) {
        this.argument = result;
        // Flag the resumption so the owner's state machine restores its saved state.
        this.stateBits |= Integer.MIN_VALUE;
        // The result, COROUTINE_SUSPENDED included, goes back to the resumer unchanged; for
        // example, stateBits 1 reaches loadBatteryData as 0x80000001.
        return this.owner.loadBatteryData(null, this);
    }
}
