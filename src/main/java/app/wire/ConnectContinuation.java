/*
 * Resumption object for WireConnection.connect: each resume stores the incoming value in result,
 * sets the sign bit of label and calls connect again with itself as the continuation. An
 * IOException from connect propagates to the caller, and savedOwner is not written in this class.
 */
package app.wire;

import app.suspend.Continuation;

import java.io.IOException;

public final class ConnectContinuation extends Continuation {
    public int label;
    public final WireConnection owner;
    public Object result;
    public WireConnection savedOwner;

    public ConnectContinuation(WireConnection wireConnection, Continuation continuation) {
        super(continuation);
        this.owner = wireConnection;
    }

    @Override
    public final Object invokeStep(Object obj) throws IOException {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.connect(this);
    }
}
