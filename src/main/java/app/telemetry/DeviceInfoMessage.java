/*
 * Device info message with type code 244 whose body is a version byte, a battery level byte and
 * the device name string, read back in the same order it is written.
 */
package app.telemetry;

import app.binary.BinaryBuffer;

public final class DeviceInfoMessage extends CookedMessage {
    public int batteryLevel;
    public String deviceName = "";

    public DeviceInfoMessage() {
        super(244);
    }

    @Override // app.comm.CommMessage
    public final boolean deserializeBody(BinaryBuffer binaryBuffer) {
        this.version = binaryBuffer.readByte();
        this.batteryLevel = binaryBuffer.readByte();
        this.deviceName = binaryBuffer.readString();
        return true;
    }

    @Override // app.comm.CommMessage
    public final boolean serializeBody(BinaryBuffer binaryBuffer) {
        binaryBuffer.writeByte(this.version);
        binaryBuffer.writeByte(this.batteryLevel);
        binaryBuffer.writeString(this.deviceName);
        return true;
    }
}
