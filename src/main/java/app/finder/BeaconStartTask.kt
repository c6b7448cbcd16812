package app.finder

import app.devices2.DeviceStore
import app.messaging.MessageType
import app.sender.RequestSender
import net.quaritor.talrovex.finddevice.models.messages.TrkStartRequest
import net.quaritor.talrovex.utils.McProviderClient

/**
 * DispatchRunnable's kind 6 (app/adminmode/DispatchRunnable.java stays out), the task
 * LocationTrackingViewModel runs now and every 10 minutes: a TrkStart request (cmd 1) that has the
 * hunted device start its BLE beacon (off again after 10), the device by its session score.
 */
class BeaconStartTask(@JvmField val deviceId: String) : Runnable {
    override fun run() {
        RequestSender.send(MessageType.TRACK, TrkStartRequest(status = "ok", sId = DeviceStore.getDeviceScore(deviceId), state = "live").apply {
            dId = McProviderClient.getDeviceInfo().deviceId
            hdId = deviceId
            bleAutoOff = 10
            cmd = 1
        })
    }
}
