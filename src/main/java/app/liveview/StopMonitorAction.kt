/*
 * Suspends until the job completes on its own, without cancelling it.
 */
package app.liveview

import kotlinx.coroutines.Job

internal suspend fun Job.stopMonitorAction() {
    join()
}
