/*
 * Device connect message with type code 243 carrying a JSON string and a device id. The body is a
 * version byte, an empty string, the JSON and the device id. Deserialization reads the same order
 * and discards the second field.
 */
package app.telemetry;

import app.binary.BinaryBuffer;

public final class DeviceConnectMessage extends CookedMessage {
    public String jsonData = "";
    public String deviceId = "";

    public DeviceConnectMessage() {
        super(243);
    }

    @Override // app.comm.CommMessage
    public final boolean deserializeBody(BinaryBuffer binaryBuffer) {
        this.version = binaryBuffer.readByte();
        binaryBuffer.readString();
        this.jsonData = binaryBuffer.readString();
        this.deviceId = binaryBuffer.readString();
        return true;
    }

    @Override // app.comm.CommMessage
    public final boolean serializeBody(BinaryBuffer binaryBuffer) {
        binaryBuffer.writeByte(this.version);
        binaryBuffer.writeString("");
        binaryBuffer.writeString(this.jsonData);
        binaryBuffer.writeString(this.deviceId);
        return true;
    }

    @Override
    public final String toString() {
        // The JSON content is replaced by a fixed placeholder, while the device id is printed as
        // is.
        return super.toString() + ", DeviceConnectMsg: {jsonString: <obfuscated>, deviceId: " + this.deviceId + '}';
    }
}
