/*
 * Starts an animation-like run from the owner's current state. It sets fields on owner, builds a
 * running state from owner.c and passes it with spec, the start time and a callback to c_2.d. A
 * Boolean reference written through that callback decides whether the result reports BoundReached
 * or Finished. b_2.b(owner) runs both before a normal return and before a cancellation is
 * rethrown.
 */
package t

import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref

/** Runs [spec] from the current state of [owner] and reports whether it finished or reached a bound. */
internal class a_2(
  private val owner: b_2,
  private val initial: Any?,
  private val spec: b0_2,
  private val startTime: Long,
  private val block: Function1<*, *>?,
) {
  suspend fun run(): i_2 {
    try {
      owner.c.d = owner.a.a(initial) as q_2
      owner.e.value = spec.c
      owner.d.value = true
      val state = owner.c
      val running = l_2(state.b, state.c.value, c_2.i(state.d), state.e, Long.MIN_VALUE, state.x)
      // Starts false, so the result is Finished unless the callback sets it during the run.
      val boundReached = Ref.BooleanRef()
      c_2.d(running, spec, startTime, C.w_2(owner, running, block, boundReached, 3))
      val reason = if (boundReached.element) h_2.BoundReached else h_2.Finished
      b_2.b(owner)
      return i_2(running, reason)
    } catch (error: CancellationException) {
      b_2.b(owner)
      throw error
    }
  }
}
