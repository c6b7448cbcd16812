/*
 * Waits for one frame after another on the context's monotonic frame clock and never returns
 * normally. A float reference, starting at 1, is handed to each frame callback. Whenever it reads
 * 0 after a frame, the loop suspends until a snapshot flow yields a matching value, then goes back
 * to waiting for frames.
 */
package t

import androidx.compose.runtime.monotonicFrameClock
import androidx.compose.runtime.snapshotFlow
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/** Runs a frame callback on every frame and waits while the duration scale is zero. */
internal class G_2(
  private val state: R.W_2<*>,
  private val owner: H_2,
) {
  suspend fun run(scope: CoroutineScope): Nothing {
    // Passed by reference so the check after each frame sees any value left by the callback built
    // below.
    val durationScale = Ref.FloatRef()
    durationScale.element = 1.0f
    while (true) {
      val context = coroutineContext
      if (context[D0.K0_2.b] != null) {
        throw ClassCastException()
      }
      context.monotonicFrameClock.withFrameNanos(C.w_2(state, owner, durationScale, scope, 4))
      if (durationScale.element == 0.0f) {
        // Suspends instead of requesting frames while the scale is 0, and resumes once the flow's
        // first matching value arrives.
        snapshotFlow(q5.j_2(scope, 2)).first(F_2(2, null))
      }
    }
  }
}
