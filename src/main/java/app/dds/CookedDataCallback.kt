package app.dds

import net.quaritor.talrovex.messenger.messages.CookedDataMsg
import app.telemetry.CookedMessage

suspend fun cookedDataCallback(
    success: Boolean,
    cookedDataMessage: CookedMessage?,
    msg: CookedDataMsg,
    avByteCount: List<String>,
    startTime: EpochTimeMillis,
) {
    CookerController.logger.infoIf { "CookedDataMsg callback, success: $success" }

    // The cast is only reached on success. On failure no message is passed on.
    if (success) {
        CookerController.handleSendResult(true, cookedDataMessage as CookedDataMsg, msg.byteCount, avByteCount, startTime)
    } else {
        CookerController.handleSendResult(false, null, msg.byteCount, avByteCount, startTime)
    }
    // Cooking is cleared before the next cook is scheduled. The period timestamp is emitted last.
    CookerController.cooking = false
    CookerController.scheduleNextCook()

    val timestamp = System.currentTimeMillis()
    CookerController.periodState.emit(timestamp)
}
