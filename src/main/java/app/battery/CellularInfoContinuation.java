/*
 * Saved frame for CellularSignalCollector.saveSample: invokeSuspend records the value the
 * suspended call resumed with and runs saveSample again with this frame as its continuation.
 */
package app.battery;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.map.semaphore.ConfigSource;
import net.quaritor.talrovex.providers.network.CellularInfo;

public final class CellularInfoContinuation extends ContinuationImpl {
    public final CellularSignalCollector owner;
    public Object argument;
    public CellularInfo info;
    public ConfigSource helper;
    public boolean flag;
    public int stateBits;
    public long timestamp;
    public Object value;

    public CellularInfoContinuation(CellularSignalCollector owner, Continuation frame) {
        super(frame);
        this.owner = owner;
    }

    public final Object invokeSuspend(Object result) {
        this.argument = result;
        // Flag the resumption so the owner's state machine restores its saved state.
        this.stateBits |= Integer.MIN_VALUE;
        // saveSample is always re-entered with null, 0L and false, so between resumptions only the
        // state held in this frame's fields differs.
        return this.owner.saveSample(null, 0L, false, this);
    }
}
