/*
 * Makes a caller the only active mutation of a holder and then runs its block under the holder's
 * lock. The caller's Job is wrapped in a new entry, which replaces the one in holder.a by
 * compare-and-set. Any entry it displaces is cancelled. The slot is claimed before waiting on the
 * lock, so a new call does not wait silently behind the mutation it replaces.
 */
package t

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Replaces the current mutation of [holder], cancelling the one it interrupts,
 * then runs [block] while holding the lock of [holder].
 */
internal class M(
  private val holder: N_2,
  private val block: suspend () -> Any?,
) {
  suspend fun run(scope: CoroutineScope): Any? {
    // Fails if the scope has no Job.
    val job = scope.coroutineContext[Job]!!
    val mutator = L_2(job)
    val current = holder.a
    claim@ while (true) {
      val previous = current.get()
      if (previous != null) {
        if (K_2.Default.compareTo(K_2.Default) < 0) {
          throw CancellationException("Current mutation had a higher priority")
        }
      }
      // Retries the swap while the slot still holds the value read; if another caller changed it,
      // the outer loop reads the slot again.
      do {
        if (current.compareAndSet(previous, mutator)) {
          if (previous != null) {
            // The displaced entry is cancelled only after this caller's entry is in the slot, so
            // it cannot take the slot back.
            previous.a.cancel(d0.q_2("Mutation interrupted", 1))
          }
          break@claim
        }
      } while (current.get() === previous)
    }
    holder.b.lock()
    try {
      try {
        return block()
      } finally {
        // Clears the slot only while it still holds this caller's entry; a newer entry that took
        // over is left in place.
        while (!current.compareAndSet(mutator, null) && current.get() === mutator) {
        }
      }
    } finally {
      // The outer finally releases the lock even if clearing the slot or the block throws.
      holder.b.unlock()
    }
  }
}
