/*
 * Once polling for the session's feeds finishes, gathers their latest supported samples,
 * dispatches them as a FEED action, and drops the session's timeout-job entry.
 */
package app.liveview

import app.liveview.session.JobInfo
import app.liveview.session.SessionAction
import app.liveview.session.ViewDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll

suspend fun CoroutineScope.collectSessionFeeds(session: ViewDataStore, requestId: Int) {
    try {
        // Waits for each poll job serving these feeds so that lastSamples holds their results,
        // skipping feeds with no job.
        session.fieldConfigs.keys.mapNotNull { LiveViewSessions.pollJobsByFeed[it] }.joinAll()
        // Feeds with no sample or unsupported feeds are dropped, so allData may be empty.
        val allData = session.fieldConfigs.keys.mapNotNull { feedId ->
            LiveViewSessions.lastSamples[feedId]?.takeIf { LiveViewSessions.isFeedSupported(feedId) }
        }
        LiveViewSessions.dispatchWithScope(JobInfo("", requestId), session, allData, SessionAction.FEED)
    } finally {
        // Only drop the entry if it still belongs to this job
        if (LiveViewSessions.sessionTimeoutJobs[session] === this.coroutineContext[Job]) {
            LiveViewSessions.sessionTimeoutJobs.remove(session)
        }
    }
}
