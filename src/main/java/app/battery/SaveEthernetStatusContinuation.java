/*
 * Saved frame for EthernetStatusCollector.saveStatus; invokeSuspend keeps the resumed value in
 * argument and re-enters saveStatus with false and this frame.
 */
package app.battery;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.map.semaphore.ConfigSource;

public final class SaveEthernetStatusContinuation extends ContinuationImpl {
    public final EthernetStatusCollector owner;
    public EthernetStatusCollector helper;
    public ConfigSource lookup;
    public Object argument;
    public boolean force;
    public int stateBits;

    public SaveEthernetStatusContinuation(EthernetStatusCollector owner, Continuation frame) {
        super(frame);
        this.owner = owner;
    }

    public final Object invokeSuspend(Object result) {
        this.argument = result;
        // Flag the resumption so the owner's state machine restores its saved state.
        this.stateBits |= Integer.MIN_VALUE;
        // saveStatus gets false on every resumption, whatever the force field of this frame holds.
        return this.owner.saveStatus(false, this);
    }
}
