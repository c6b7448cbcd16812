/*
 * Polls one topic at the current time on the collection dispatcher and turns failures other than
 * cancellation into a logged default sample. It always clears the topic's sampleJobs entry if the
 * calling coroutine owns that entry.
 */
package app.liveview

import app.liveview.poll.PollJob
import app.liveview.session.LiveViewData
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

/**
 * Collects a single sample of one topic on the collection dispatcher, falling back to a default
 * sample if the collection fails.
 */
internal class SingleTopicCollector(private val topicId: Int, private val collector: PollJob) {
    suspend fun collect(scope: CoroutineScope): LiveViewData {
        try {
            // The timestamp is taken before switching dispatchers, so it marks when collection was
            // requested.
            val now = System.currentTimeMillis()
            return try {
                withContext(LiveViewRegistry.collectionDispatcher) {
                    SnapshotLoader(collector, now).load()
                }
            } catch (ex: CancellationException) {
                throw ex
            } catch (ex: Exception) {
                LiveViewRegistry.log.warn("Unable to collect LiveView topic $topicId", ex)
                LiveViewRegistry.createSample(topicId)
            }
        } finally {
            // The entry is removed only if it is still this coroutine's job.
            if (LiveViewRegistry.sampleJobs[topicId] === scope.coroutineContext[Job]) {
                LiveViewRegistry.sampleJobs.remove(topicId)
            }
        }
    }
}
