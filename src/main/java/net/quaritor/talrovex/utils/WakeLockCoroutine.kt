/*
 * Acquires the scheduler's wake lock, waits `timeoutMillis`, then runs the due tasks, releasing
 * the lock on every path.
 */
package net.quaritor.talrovex.utils

import android.annotation.SuppressLint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class WakeLockCoroutine(
    private val timeoutMillis: Long
) : suspend (CoroutineScope) -> Unit {
    @SuppressLint("Wakelock", "WakelockTimeout")
    override suspend fun invoke(scope: CoroutineScope) {
        FixedTimeScheduler.wakeLock.acquire()
        try {
            delay(timeoutMillis)
        } catch (t: Throwable) {
            FixedTimeScheduler.wakeLock.release()
            throw t
        }
        try {
            FixedTimeScheduler.executeDueTasks()
        } finally {
            FixedTimeScheduler.wakeLock.release()
        }
    }
}
