/*
 * Resumption state for CommMessageSender.sendWithRetry: q records the result, sets label's top bit
 * and calls the static sendWithRetry with the owning sender, null and itself.
 */
package app.comm;

public final class SendWithRetryContinuation extends Q4.c_2 {
    public CommMessageSender sender;
    public Object result;
    public int label;
    public final CommMessageSender owner;

    public SendWithRetryContinuation(CommMessageSender owner, Q4.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object q(Object result) {
        this.result = result;
        // Marks the call as a resumption rather than a fresh invocation.
        this.label |= 0x80000000;
        return CommMessageSender.sendWithRetry(this.owner, null, this);
    }
}
