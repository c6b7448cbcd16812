/*
 * Message with type code 6 carrying a session id and an opaque byte payload, which starts empty.
 * Serialization writes the id as an int and the payload as a blob. Deserialization reads them back
 * as a length and bytes.
 */
package app.telemetry;

import app.binary.BinaryBuffer;

public final class PayloadMessage extends CookedMessage {
    public byte[] payload = new byte[0];
    public int sessionId;

    public PayloadMessage() {
        super(6);
    }

    @Override // app.comm.CommMessage
    public final boolean deserializeBody(BinaryBuffer binaryBuffer) {
        this.sessionId = binaryBuffer.readLength();
        this.payload = binaryBuffer.readBytes();
        return true;
    }

    @Override // app.comm.CommMessage
    public final boolean serializeBody(BinaryBuffer binaryBuffer) {
        binaryBuffer.writeInt(this.sessionId);
        binaryBuffer.writeBlob(this.payload);
        return true;
    }
}
