/*
 * Completion handler for a cooked data message. It passes the outcome and the data's sequence to
 * the controller, then clears the pending flag, resets the controller and emits the current time
 * as the last-sent time.
 */
package app.liveview

import net.quaritor.talrovex.messenger.messages.CookedDataMsg
import net.quaritor.talrovex.messenger.messages.Message

suspend fun cookedDataCallback(
    success: Boolean,
    msg: Message?,
    data: CookedDataMsg,
    monitorsOfLastChange: List<String>?,
    timestamp: Long
) {
    CheckInController.log.info("CookedDataMsg callback, success: $success")

    if (success) {
        // When success is true, msg must be a CookedDataMsg because it is cast without a check.
        CheckInController.handleCooked(
            true,
            msg as CookedDataMsg,
            data.sequence,
            monitorsOfLastChange,
            timestamp
        )
    } else {
        CheckInController.handleCooked(false, null, data.sequence, monitorsOfLastChange, timestamp)
    }

    // These steps run on both paths, always after handleCooked.
    CheckInController.pending = false
    CheckInController.reset()
    CheckInController.lastSent.emit(System.currentTimeMillis())
}
