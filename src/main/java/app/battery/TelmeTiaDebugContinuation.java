package app.battery;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import net.quaritor.talrovex.collectors.SmartBatteryCollector$SmartTelmeTiaDebug;

/**
 * Saved frame for SmartBatteryTask.insertSmartTelmeTia; config keeps the debug config while
 * the call is suspended.
 */
public final class TelmeTiaDebugContinuation extends ContinuationImpl {
    public final SmartBatteryTask owner;
    public SmartBatteryCollector$SmartTelmeTiaDebug config;
    public SmartBatteryTask helper;
    public int stateBits;
    public Object argument;

    public TelmeTiaDebugContinuation(SmartBatteryTask owner, ContinuationImpl frame) {
        super(frame);
        this.owner = owner;
    }

    public final Object invokeSuspend(Object result) {
        this.argument = result;
        // Flag the resumption so the owner's state machine restores its saved state.
        this.stateBits |= Integer.MIN_VALUE;
        // Resumption re-enters insertSmartTelmeTia with this frame, whose fields carry the
        // call's state.
        return this.owner.insertSmartTelmeTia(null, 0L, this);
    }
}
