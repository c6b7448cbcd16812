/*
 * Resumption state for CommClient.processMuxQueue: q records the result, sets label's top bit and
 * calls processMuxQueue again with itself, passing null for its first two arguments.
 */
package app.comm;

import chat.Subscriber;

public final class ProcessMuxQueueContinuation extends Q4.c_2 {
    public int label;
    public CommClient client;
    public String key;
    public Subscriber subscriber;
    public Object result;
    public final CommClient owner;

    public ProcessMuxQueueContinuation(CommClient owner, Q4.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object q(Object result) {
        this.result = result;
        // Marks the call as a resumption rather than a fresh invocation.
        this.label |= 0x80000000;
        return this.owner.processMuxQueue(null, null, this);
    }
}
