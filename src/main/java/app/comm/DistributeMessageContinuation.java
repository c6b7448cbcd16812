/*
 * Resumption state for CommClient.distributeMessage: q records the result, sets label's top bit
 * and calls distributeMessage again with itself and a null first argument.
 */
package app.comm;

import java.util.Iterator;

public final class DistributeMessageContinuation extends Q4.c_2 {
    public int index;
    public Object result;
    public int label;
    public CommClient client;
    public Object value;
    public K4.f_2 pair;
    public Iterator iterator;
    public final CommClient owner;

    public DistributeMessageContinuation(CommClient owner, Q4.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object q(Object result) {
        this.result = result;
        // Marks the call as a resumption rather than a fresh invocation.
        this.label |= 0x80000000;
        return this.owner.distributeMessage(null, this);
    }
}
