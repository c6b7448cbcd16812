/*
 * App event message with type code 246. Serialization writes version, start time, package name,
 * event code as a short, version name, user id and end time, in that order. Deserialization reads
 * version, a length it discards, user id and session token.
 */
package app.telemetry;

import app.binary.BinaryBuffer;

public final class AppEventMessage extends CookedMessage {
    public long startTime;
    public long endTime;
    public String userId = "";
    public String sessionToken = "";
    public String packageName = "";
    public int eventCode;
    public String versionName = "";

    public AppEventMessage() {
        super(246);
    }

    @Override // app.comm.CommMessage
    public final boolean deserializeBody(BinaryBuffer binaryBuffer) {
        this.version = binaryBuffer.readByte();
        binaryBuffer.readLength();
        this.userId = binaryBuffer.readString();
        this.sessionToken = binaryBuffer.readString();
        return true;
    }

    @Override // app.comm.CommMessage
    public final boolean serializeBody(BinaryBuffer binaryBuffer) {
        binaryBuffer.writeByte(this.version);
        binaryBuffer.writeLong(this.startTime);
        binaryBuffer.writeString(this.packageName);
        binaryBuffer.writeShort(this.eventCode);
        binaryBuffer.writeString(this.versionName);
        binaryBuffer.writeString(this.userId);
        binaryBuffer.writeLong(this.endTime);
        return true;
    }
}
