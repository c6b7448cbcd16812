/*
 * Waits up to fifteen seconds for the monitor job to finish, then releases the session's topic
 * sessions on the collection dispatcher. A timeout or a release failure is only logged.
 */
package app.liveview

import app.liveview.session.ViewDataStore
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.CancellationException

internal suspend fun stopCustomLiveViewSession(monitors: Job?, session: ViewDataStore) {
    monitors?.let { monitor ->
        val stopped = withTimeoutOrNull(15_000) {
            monitor.stopMonitorAction()
        }
        if (stopped == null) {
            LiveViewSessions.logger.warn { "Timed out waiting for custom LiveView collection to stop for session ${session.viewId}" }
        }
    }

    try {
        withContext(LiveViewSessions.collectionDispatcher) {
            releaseTopicSessions(session)
        }
    } catch (err: CancellationException) {
        // Cancellation is rethrown so it keeps propagating instead of being logged as a release
        // failure.
        throw err
    } catch (err: Exception) {
        LiveViewSessions.logger.warn(err) { "Unable to disconnect custom LiveView monitors for ${session.viewId}" }
    }
}
