/*
 * Provides pointer-tracking helpers that run inside an AwaitPointerEventScope. awaitDrag calls
 * awaitMoveEvent in a loop, and awaitMoveEvent waits for the tracked pointer to move, switching to
 * another pressed pointer when the tracked one lifts. awaitTimedPress waits up to the long-press
 * timeout and yields a press only if that timeout passes or a deep press is classified. Both entry
 * points first check currentEvent with isPointerUpAfterTimeout, so they return null unless the
 * pointer is still down when called.
 */
package gesture

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventTimeoutCancellationException
import androidx.compose.ui.input.pointer.PointerId
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.changedToUpIgnoreConsumed
import androidx.compose.ui.input.pointer.positionChangeIgnoreConsumed

/**
 * Equals 0.125f / 18, about 0.0069f.
 */
internal val velocityThreshold: Float = 0.125f / 18

internal suspend fun AwaitPointerEventScope.awaitMoveEvent(pointerId: PointerId): PointerInputChange? {
    if (currentEvent.isPointerUpAfterTimeout(pointerId)) {
        return null
    }
    var pointer = pointerId
    var change: PointerInputChange?
    while (true) {
        val event = awaitPointerEvent(PointerEventPass.Main)
        // If the tracked pointer is absent from an event, the loop stops and null is returned.
        change = event.changes.firstOrNull { it.id == pointer }
        if (change == null) {
            break
        }
        if (change.changedToUpIgnoreConsumed()) {
            // Follow another pressed pointer when the tracked one is lifted
            val otherDown = event.changes.firstOrNull { it.pressed } ?: break
            pointer = otherDown.id
        } else if (change.positionChangeIgnoreConsumed() != Offset.Zero) {
            break
        }
    }
    // A consumed change yields null even if it moved, because another handler has already claimed
    // it.
    return if (change != null && !change.isConsumed) change else null
}

internal suspend fun AwaitPointerEventScope.awaitTimedPress(pointerId: PointerId): PointerInputChange? {
    if (currentEvent.isPointerUpAfterTimeout(pointerId)) {
        return null
    }
    val initialDown = currentEvent.changes.firstOrNull { it.id == pointerId } ?: return null
    var longPress: PointerInputChange? = null
    var currentDown = initialDown
    val longPressTimeout = viewConfiguration.longPressTimeoutMillis
    return try {
        var deepPress = false
        // In this scope the timeout throws PointerEventTimeoutCancellationException, which the
        // catch below treats as a successful long press.
        withTimeout(longPressTimeout) {
            var finished = false
            while (!finished) {
                val event = awaitPointerEvent(PointerEventPass.Main)
                if (event.isDeepPress()) {
                    deepPress = true
                    finished = true
                }
                val change = event.changes.firstOrNull { it.id == currentDown.id }
                // A vanished or consumed pointer ends the wait early. Unless a deep press was also
                // seen, the result below is null.
                if (change == null || change.isConsumed) {
                    finished = true
                } else if (change.changedToUpIgnoreConsumed()) {
                    val newPressed = event.changes.firstOrNull { it.pressed }
                    if (newPressed == null) {
                        finished = true
                    } else {
                        currentDown = newPressed
                        // When the held pointer lifts while another is still down, tracking moves
                        // to that pointer and it becomes the candidate result.
                        longPress = newPressed
                    }
                } else {
                    longPress = change
                }
            }
        }
        // If the loop ends before the timeout, only a deep press counts. The result is the latest
        // tracked change, or initialDown if no later change was recorded.
        if (deepPress) longPress ?: initialDown else null
    } catch (e: PointerEventTimeoutCancellationException) {
        longPress ?: initialDown
    }
}

internal suspend fun AwaitPointerEventScope.awaitDrag(
    pointerId: PointerId,
    onDrag: (PointerInputChange) -> Unit
): Boolean {
    var pointer = pointerId
    while (true) {
        // Returns false when the pointer is gone or its change was consumed, and true when it
        // lifts.
        val change = awaitMoveEvent(pointer) ?: return false
        if (change.changedToUpIgnoreConsumed()) {
            return true
        }
        onDrag(change)
        // Tracking follows the pointer id that awaitMoveEvent may have switched to.
        pointer = change.id
    }
}

/**
 * Returns true when the pointer is missing from the event or is no longer pressed.
 */
internal fun PointerEvent.isPointerUpAfterTimeout(pointerId: PointerId): Boolean =
    changes.firstOrNull { it.id == pointerId }?.pressed != true
