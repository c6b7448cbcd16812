/*
 * Ends a cook attempt: it reports the send result to CookerController, then clears the cooking
 * flag, schedules the next cook and emits the current time on periodState.
 */
package app.dds

import app.telemetry.CookedDataMessage as CookedDataMsg
import app.telemetry.CookedMessage
import net.quaritor.talrovex.cookers.BaseCooker

suspend fun cookedDataCallback(
    success: Boolean,
    cookedDataMessage: CookedMessage?,
    msg: CookedDataMsg,
    avByteCount: List<BaseCooker>,
    startTime: Long,
) {
    CookerController.loggerHolder.info { "CookedDataMsg callback, success: $success" }

    if (success) {
        // The cast assumes that a successful send always carries a CookedDataMsg; null or any
        // other type throws here.
        CookerController.handleSendResult(true, cookedDataMessage as CookedDataMsg, msg.byteCount, avByteCount, startTime)
    } else {
        CookerController.handleSendResult(false, null, msg.byteCount, avByteCount, startTime)
    }
    CookerController.cooking = false
    CookerController.scheduleNextCook()

    val timestamp = System.currentTimeMillis()
    CookerController.periodState.emit(timestamp)
}
