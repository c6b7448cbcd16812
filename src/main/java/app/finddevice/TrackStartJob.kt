package app.finddevice

import app.messaging.ActionType
import app.transport.RequestSender
import net.quaritor.talrovex.finddevice.models.messages.TrkStartResponse
import net.quaritor.talrovex.utils.DeviceIdProvider

/**
 * Replies to a track start for session sId, attaching freshly collected data for this device.
 */
internal suspend fun trackStartJob(sId: Int, dId: String) {
    RequestSender.send(
        ActionType.TRACK,
        TrkStartResponse(
            status = "ok",
            sId = sId,
            state = "live",
            dev = FindDeviceController.deviceDataProvider.collectDeviceData(),
        ).apply {
            // dId and hdId are assigned after construction instead of being passed as arguments;
            // dId is the requester's id and hdId is this device's id.
            this.dId = dId
            hdId = DeviceIdProvider.getInstance().deviceId
        },
    )
}
