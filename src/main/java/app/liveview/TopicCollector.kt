/*
 * Waits for one topic's deferred result under a timeout and substitutes a default sample if the
 * timeout expires. It then stores the value in the shared registry maps only while its poll job is
 * still current. The finally block clears the topic's feed entry when that entry belongs to the
 * calling coroutine, whether collection succeeded or threw.
 */
package app.liveview

import app.liveview.poll.PollJob
import app.liveview.session.LiveViewData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.withTimeoutOrNull
import net.quaritor.talrovex.utils.TimeUtils

/** Collects one topic from its pending [Deferred] result and stores it as the topic's latest sample. */
internal class TopicCollector(
    private val provider: Deferred<LiveViewData>,
    private val topicId: Int,
    private val registration: PollJob,
) {
    suspend fun collect(scope: CoroutineScope): LiveViewData {
        try {
            val p = provider
            val value = when {
                (p as r6.l0_2).y() -> LiveViewRegistry.createSample(topicId)
                else -> withTimeoutOrNull(COLLECTION_TIMEOUT_MS) {
                    TopicRefresher(provider).refresh()
                } ?: run {
                    LiveViewRegistry.log.warn("LiveView topic $topicId collection timed out after ${COLLECTION_TIMEOUT_MS}ms")
                    // The timed-out deferred is cancelled so its work does not keep running after
                    // a default sample has been returned.
                    provider.cancel()
                    LiveViewRegistry.createSample(topicId)
                }
            }
            // Only store the result while this registration is still the current one for the topic.
            if (LiveViewRegistry.pollJobs[topicId] === registration) {
                LiveViewRegistry.lastSamples[topicId] = value
                // The last poll time is updated only for topics that have an entry in
                // minIntervals.
                LiveViewRegistry.minIntervals[topicId]?.let { LiveViewRegistry.lastPollTimes[topicId] = TimeUtils.pollTimeFor(it) }
                LiveViewRegistry.passiveSession.collectValues(listOf(value), immutable = false, delay = LiveViewRegistry.pollIntervalMs)
            }

            return value
        } finally {
            // This identity check keeps a newer job registered for the same topic from being
            // removed by this older one.
            if (LiveViewRegistry.pollJobsByFeed[topicId] === scope.coroutineContext[Job]) {
                LiveViewRegistry.pollJobsByFeed.remove(topicId)
            }
        }
    }

    private companion object {
        const val COLLECTION_TIMEOUT_MS = 15_000L
    }
}
