/*
 * Suspends until the deferred topic result completes, returning it or throwing whatever the
 * deferred failed with.
 */
package app.liveview

import app.liveview.session.LiveViewData
import kotlinx.coroutines.Deferred

/** Awaits the pending [Deferred] result of a LiveView topic. */
internal class TopicRefresher(private val provider: Deferred<LiveViewData>) {
    suspend fun refresh(): LiveViewData? = provider.await()
}
