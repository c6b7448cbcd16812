package net.quaritor.talrovex.messenger.msg

import androidx.annotation.Keep
import java.io.IOException
import unnamed.MsgBase
import unnamed.MsgBuffer

@Keep
class AgentConfigMsg : MsgBase(241) {

    var hasConfig: Boolean = false
    var configId: String = ""
    var config: String = ""

    var status: Int = 0

    var deviceId: String = ""
    var hasProfile: Boolean = false
    var batteryId: String = ""

    @Throws(IOException::class)
    override fun deserialize(buffer: MsgBuffer): Boolean {
        super.deserialize(buffer)

        // Read order must match the sender: the flag, then configId and config only when it is
        // set, then status.
        hasProfile = buffer.readBoolean()

        if (hasProfile) {
            configId = buffer.readString()
            config = buffer.readString()
        }

        status = buffer.readInt()

        return true
    }

    override fun serialize(buffer: MsgBuffer): Boolean {
        super.serialize(buffer)

        // Write order is fixed: deviceId, the flag, configId only when hasConfig is true, then
        // batteryId.
        buffer.writeString(deviceId)
        buffer.writeBoolean(hasConfig)

        if (hasConfig)
            buffer.writeString(configId)

        buffer.writeString(batteryId)

        return true
    }
}
