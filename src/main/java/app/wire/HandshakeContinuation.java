/*
 * Resumption object for WireConnection.readPacket: each resume stores its value in result, sets
 * the sign bit of label and re-enters readPacket with itself, which can throw IOException.
 * savedValue and savedIndex are not written in this class.
 */
package app.wire;

import app.suspend.Continuation;

import java.io.IOException;

public final class HandshakeContinuation extends Continuation {
    public int label;
    public Object savedValue;
    public int savedIndex;
    public Object result;
    public final WireConnection owner;

    public HandshakeContinuation(WireConnection wireConnection, Continuation continuation) {
        super(continuation);
        this.owner = wireConnection;
    }

    @Override
    public final Object invokeStep(Object obj) throws IOException {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.readPacket(this);
    }
}
