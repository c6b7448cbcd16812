/*
 * Provides shared gesture plumbing. awaitFloat runs an animated scroll and returns the distance
 * actually consumed. awaitGestures runs a gesture block repeatedly, each time waiting for every
 * pointer to lift before starting again. isDeepPress reads the platform motion-event
 * classification.
 */
package gesture

import android.os.Build
import android.view.MotionEvent
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animate
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.isActive

internal suspend fun ScrollableState.awaitFloat(value: Float, animationSpec: AnimationSpec<Float>): Float {
    var scrolled = 0f
    scroll(MutatePriority.Default) {
        // scrollBy returns the amount it consumed, so each step asks only for what is still
        // missing. Example: for value 100, if the list stops after 40, the function returns 40.
        animate(0f, value, animationSpec = animationSpec) { currentValue, _ ->
            scrolled += scrollBy(currentValue - scrolled)
        }
    }
    return scrolled
}

internal val EMPTY_STACK_TRACE: Array<StackTraceElement> = arrayOf()

internal suspend fun AwaitPointerEventScope.awaitPointersReleased(pass: PointerEventPass) {
    // Returns immediately when no pointer is pressed in the current event.
    if (currentEvent.changes.any { it.pressed }) {
        do {
            val event = awaitPointerEvent(pass)
        } while (event.changes.any { it.pressed })
    }
}

internal suspend fun PointerInputScope.awaitGestures(block: suspend AwaitPointerEventScope.() -> Unit) {
    // The context is captured outside the restricted scope, so the loop tests whether the caller's
    // coroutine is active.
    val context = coroutineContext
    awaitPointerEventScope {
        while (context.isActive) {
            block()
            // Waiting on the Final pass until all pointers are up makes each block call handle one
            // gesture.
            awaitPointersReleased(PointerEventPass.Final)
        }
    }
}

// Motion event classification is only available from API 29 on
internal fun PointerEvent.isDeepPress(): Boolean {
    val classification = if (Build.VERSION.SDK_INT >= 29) {
        // A missing motion event counts as no classification, so the result is false.
        motionEvent?.classification ?: MotionEvent.CLASSIFICATION_NONE
    } else {
        MotionEvent.CLASSIFICATION_NONE
    }
    return classification == MotionEvent.CLASSIFICATION_DEEP_PRESS
}
