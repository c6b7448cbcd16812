/*
 * Collects the samples for one live-view session and hands them to processSession. It waits up to
 * five seconds for two kinds of poll job: the per-topic jobs, but only for samplers that have no
 * fresh sample, and the session-wide job, unless the start was API_START. It then checks again
 * that this session is still the one registered under jobInfo.id. Each sampler takes the result of
 * its completed job, else a fresh cached sample, else an error sample. An API_START session is
 * unregistered and cancelled after processing, and the finally block clears its timeout entry.
 */
package app.liveview

import app.liveview.session.ErrorValue
import app.liveview.session.JobInfo
import app.liveview.session.LiveViewData
import app.liveview.session.SessionAction
import app.liveview.session.ViewDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.withTimeoutOrNull

suspend fun CoroutineScope.topicSync(viewData: ViewDataStore, startReason: SessionAction, jobInfo: JobInfo) {

    try {
        // Only configs with an empty name and a supported key are polled here; all others are
        // ignored by this function.
        val pollingSamplers =
            viewData.fieldConfigs.filter { it.value.name.isEmpty() && LiveViewSessions.isSupported(it.key) }

        val outstandingSamples =
            pollingSamplers.filter {
                LiveViewSessions.getFreshSample(it.key, it.value, System.currentTimeMillis()) == null
            }

        // Jobs are looked up only for samplers that lack a fresh sample, so when the results are
        // gathered below, the other samplers fall back to the cache.
        val pollJobs = outstandingSamples.mapValues { LiveViewSessions.getPollJob(it.key) }.toMutableMap()
        val pollJob = if (startReason != SessionAction.API_START) LiveViewSessions.getOrCreatePollJob(viewData) else null
        // give the pending polls a bounded time to finish
        withTimeoutOrNull(5_000) {
            pollJobs.values.forEach { it.join() }
            pollJob?.join()
        }

        // the session was replaced or dropped meanwhile
        if (LiveViewSessions.sessionsById[jobInfo.id] !== viewData) return
        // A network start that is not set to poll ends here without processing, though the finally
        // block still runs.
        if (startReason == SessionAction.NETWORK_START && !viewData.pollOnNetworkStart) return

        // One timestamp is shared by the fresh-sample checks and the error samples, so every
        // sample built in this pass carries the same time.
        val pollTime = System.currentTimeMillis()
        val missingSamples = mutableListOf<LiveViewData>()

        val polledSamples = pollingSamplers.mapNotNull {
            // A job that timed out, is still running or was cancelled is skipped rather than
            // awaited, so this await never suspends.
            val pollJob = pollJobs[it.key]?.takeIf { job -> job.isCompleted && !job.isCancelled }
            pollJob?.await()
                ?: LiveViewSessions.getFreshSample(it.key, it.value, pollTime)
                ?: run { missingSamples.add(LiveViewData(it.key, pollTime, ErrorValue(1))) ; null}
        }

        var sessionSamples = pollJob?.takeIf { it.isCompleted && !it.isCancelled }?.await()
        if (sessionSamples != null) {
            // The shared poll job is removed from pendingPollJobs only when its result is actually
            // used.
            LiveViewSessions.pendingPollJobs.remove(viewData)
        } else {
            if (pollJob != null) {
                // An unfinished or cancelled shared poll turns into error samples for the whole
                // session, stamped with pollTime.
                missingSamples.addAll(LiveViewSessions.createErrorSamples(1, pollTime, viewData))
            }
            sessionSamples = emptyList()
        }

        LiveViewSessions.processSession(jobInfo, viewData, polledSamples, startReason, sessionSamples, missingSamples)

        // An API-started session is one-shot. After processing it is unregistered and cancelled,
        // then the others are rescheduled and pushed, but only if no other session has replaced it
        // under the same id.
        if (startReason == SessionAction.API_START) {
            val existing = LiveViewSessions.sessionsById[jobInfo.id]
            if (existing === viewData) {
                LiveViewSessions.sessionsById.remove(jobInfo.id)
                LiveViewSessions.cancelSession(viewData)
                LiveViewSessions.rescheduleAll()
                LiveViewSessions.pushSessions(true)
            }
        }
    } finally {
        // The identity check against this coroutine's Job stops a newer timeout registered for the
        // same session from being removed.
        if (LiveViewSessions.sessionTimeouts[viewData] === this.coroutineContext[Job]) {
            LiveViewSessions.sessionTimeouts.remove(viewData)
        }
    }
}
