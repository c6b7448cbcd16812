package reporting

import app.messaging.MessageType
import app.sender.RequestSender
import net.quaritor.talrovex.finddevice.models.messages.DeviceActionRequest
import net.quaritor.talrovex.utils.McProviderClient

/**
 * Asks the hunted device to sound its alerts (the hunt screen's alarm, ThreeArgLambda kind 1): a
 * DeviceAction from this device to the target whose actionConfig's last three digits switch sound,
 * vibration and flash (1000 + 100 sound + 10 vibration + flash, as FindDeviceController reads it),
 * off again after 60 s as the screen's own delayed stop. The stop sent on leaving the hunt
 * (ActionTask 7) is the same request with 1000.
 */
object TargetReporter {
    @JvmStatic
    fun report(actionConfig: Int, deviceId: String) {
        val request = DeviceActionRequest(status = "ok", sId = 0, state = "live")
        request.dId = McProviderClient.getDeviceInfo().deviceId
        request.hdId = deviceId
        request.actionConfig = actionConfig
        request.autoOff = 60
        RequestSender.send(MessageType.ACTION, request)
    }
}
