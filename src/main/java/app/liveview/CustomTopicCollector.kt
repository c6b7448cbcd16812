/*
 * Runs the custom-topic request for one session on the collection dispatcher and turns any failure
 * other than cancellation into a logged warning plus fallback samples.
 */
package app.liveview

import app.liveview.session.LiveViewData
import app.liveview.session.ViewDataStore
import java.util.concurrent.CancellationException
import kotlinx.coroutines.withContext

/**
 * Collects the custom LiveView topics of [session] on the collection dispatcher.
 * Returns fallback samples if the collection fails.
 */
internal class CustomTopicCollector(private val session: ViewDataStore) {
    suspend fun collect(): List<LiveViewData> = try {
        withContext(
            LiveViewRegistry.collectionDispatcher,
            SerializableRequest(session),
        )
    } catch (ex: CancellationException) {
        // Cancellation is rethrown so the caller's coroutine still stops instead of receiving
        // fallback samples.
        throw ex
    } catch (ex: Exception) {
        LiveViewRegistry.log.warn("Unable to collect custom LiveView topics for ${session.viewId}", ex)
        LiveViewRegistry.createSamples(2, System.currentTimeMillis(), session)
    }
}
