package app.comm;

public final class WriteOutgoingContinuation extends Q4.c_2 {
    public CommClient client;
    public Object result;
    public int label;
    public final CommClient owner;

    public WriteOutgoingContinuation(CommClient owner, Q4.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object q(Object result) {
        this.result = result;
        // Marks the call as a resumption rather than a fresh invocation.
        this.label |= 0x80000000;
        return this.owner.writeOutgoing(this);
    }
}
