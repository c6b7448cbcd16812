/*
 * Defines a telemetry message carrying device details, charge state, timestamp and uptime.
 * serializeBody writes these in a fixed order after the version byte, and deserializeBody reads
 * back only the version. equals and hashCode both use deviceInfo, chargeState and timestamp but
 * not uptime, so equal messages hash alike. deviceInfo is lateinit and must be set before
 * serializing, comparing or hashing.
 */
package app.telemetry

import app.binary.BinaryBuffer
import net.quaritor.talrovex.messenger.TalroVexDeviceInfo

class DeviceInfoMessage2 : CookedMessage {
    constructor() : super(242) {
    }

    public lateinit var deviceInfo: TalroVexDeviceInfo

    public var chargeState: Int = 0

    public var timestamp: Long = 0

    public var uptime: Long = 0

    override fun deserializeBody(buffer: BinaryBuffer): Boolean {
        version = buffer.readByte()
        return true
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as DeviceInfoMessage2
        if (chargeState != other.chargeState) return false
        if (timestamp != other.timestamp) return false
        if (deviceInfo != other.deviceInfo) return false
        return true
    }

    override fun hashCode(): Int {
        var result = deviceInfo.hashCode()
        result = 31 * result + chargeState
        result = 31 * result + timestamp.hashCode()
        return result
    }

    /**
     * Any reader must consume the fields in this exact order. chargeState is written as a short.
     */
    override fun serializeBody(buffer: BinaryBuffer): Boolean {
        buffer.writeByte(version.toInt())
        buffer.writeLong(timestamp)
        buffer.writeString(deviceInfo.deviceId)
        buffer.writeShort(chargeState)
        buffer.writeLong(uptime)
        buffer.writeString(deviceInfo.model)
        buffer.writeString(deviceInfo.manufacturer)
        buffer.writeString(deviceInfo.carrier)
        buffer.writeLong(deviceInfo.internalStorage)
        buffer.writeLong(deviceInfo.systemStorage)
        buffer.writeString(deviceInfo.osVersion)
        buffer.writeInt(deviceInfo.batterySize)
        return true
    }
}
