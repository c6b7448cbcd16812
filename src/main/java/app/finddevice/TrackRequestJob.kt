/*
 * Answers a track request by echoing its session, status, state, command, device location, floor
 * and image ids, with this device's freshly collected location as hloc; null floor and image ids
 * become empty strings.
 */
package app.finddevice

import app.messaging.MessageType
import app.sender.RequestSender
import net.quaritor.talrovex.finddevice.models.messages.TrkStartRequest
import net.quaritor.talrovex.finddevice.models.messages.TrkStartResponse
import net.quaritor.talrovex.utils.McProviderClient

internal suspend fun trackRequestJob(trkStartRequest: TrkStartRequest) {
    RequestSender.send(
        MessageType.TRACK,
        TrkStartResponse(
            status = trkStartRequest.status,
            sId = trkStartRequest.sId,
            state = trkStartRequest.state,
            dloc = trkStartRequest.dloc,
            hloc = FindDeviceController.deviceDataProvider.collectDeviceData().loc,
            cmd = trkStartRequest.cmd,
            flId = trkStartRequest.flId ?: "",
            locImgId = trkStartRequest.locImgId ?: "",
        ).apply {
            dId = trkStartRequest.dId
            // hdId is this device's own id, while dId keeps the requester's id.
            hdId = McProviderClient.getDeviceInfo().deviceId
        },
    )
}
