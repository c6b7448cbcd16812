/*
 * Saved frame for SmartBatteryTask.reviewMultipleSockets, with room for a collection, a list and
 * an iterator beside the SocketInfo. invokeSuspend stores the resumed value in argument and calls
 * reviewMultipleSockets again with null and this frame.
 */
package app.battery;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import net.quaritor.talrovex.wrappers.xts.SocketInfo;

public final class ReviewSocketsContinuation extends ContinuationImpl {
    public final SmartBatteryTask owner;
    public SmartBatteryTask helper;
    public SmartBatteryTask target;
    public Object argument;
    public int stateBits;
    public SocketInfo resultWrapper;
    public Collection entries;
    public List items;
    public Iterator iterator;

    public ReviewSocketsContinuation(SmartBatteryTask owner, ContinuationImpl frame) {
        super(frame);
        this.owner = owner;
    }

    public final Object invokeSuspend(Object result) {
        this.argument = result;
        // Flag the resumption so the owner's state machine restores its saved state.
        this.stateBits |= Integer.MIN_VALUE;
        // Example: with stateBits 2, reviewMultipleSockets sees 0x80000002, the low bits unchanged
        // by the flag.
        return this.owner.reviewMultipleSockets(null, this);
    }
}
