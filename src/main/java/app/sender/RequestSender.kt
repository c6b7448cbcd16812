package app.sender

import app.connection.MessengerConnection
import app.messaging.MessageType
import app.telemetry.DeviceInfoMessage
import com.google.gson.Gson
import com.google.gson.JsonObject
import net.quaritor.talrovex.messenger.handlers.DeviceLogHolder

/**
 * Sends a find-device message to the server as a Comm Mux message of type 8 (the type
 * MuxMessageHandler dispatches find-device messages under), its JSON in deviceName.
 */
object RequestSender {
    private val gson = Gson()

    /**
     * The message's "typ" is set to the type's key, so a message class without a typ of its own
     * goes out under the type it is sent as.
     */
    @JvmStatic
    fun send(type: MessageType, message: Any) {
        val json = gson.toJsonTree(message) as? JsonObject ?: JsonObject()
        json.addProperty("typ", type.key)
        val mux = DeviceInfoMessage()
        mux.batteryLevel = 8
        mux.deviceName = json.toString()
        val logger = DeviceLogHolder.logger.c
        if (logger.isInfoEnabled) {
            logger.info("Sending Find Device ${type.key} message: ${mux.deviceName}")
        }
        MessengerConnection.sendOrReconnect(mux)
    }
}
