/*
 * Message whose body is itself parsed as a CommHeader into this message's header; serializing
 * writes nothing and returns false.
 */
package app.comm;

import app.binary.BinaryBuffer;

public final class CommHeaderMessage extends CommMessage {
    @Override
    public final boolean deserializeBody(BinaryBuffer buffer) {
        return this.header.deserialize(buffer);
    }

    @Override
    public final boolean serializeBody(BinaryBuffer buf) {
        return false;
    }

    public CommHeaderMessage(int messageType) {
        super(messageType);
    }
}
