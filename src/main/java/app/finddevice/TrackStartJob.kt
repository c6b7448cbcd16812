/*
 * Answers a track start with status ok, the given session id and freshly collected device data,
 * sent back to dId with this device's own id as hdId.
 */
package app.finddevice

import app.messaging.MessageType
import app.sender.RequestSender
import net.quaritor.talrovex.finddevice.models.messages.TrkStartResponse
import net.quaritor.talrovex.utils.McProviderClient

internal suspend fun trackStartJob(sId: Int, dId: String) {
    RequestSender.send(
        MessageType.TRACK,
        TrkStartResponse(
            status = "ok",
            sId = sId,
            state = "live",
            dev = FindDeviceController.deviceDataProvider.collectDeviceData(),
        ).apply {
            this.dId = dId
            hdId = McProviderClient.getDeviceInfo().deviceId
        },
    )
}
