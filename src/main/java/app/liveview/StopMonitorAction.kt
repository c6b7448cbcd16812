/*
 * Cancels the job and suspends until it has completed.
 */
package app.liveview

import kotlinx.coroutines.Job

internal suspend fun Job.stopMonitorAction() {
    cancel()
    join()
}
