/*
 * Hands off to the poll job and passes the caller's timestamp through unchanged, so samples share
 * the time chosen upstream.
 */
package app.liveview

import app.liveview.poll.PollJob
import app.liveview.session.LiveViewData

/** Polls [loader] for a single sample taken at [timestamp]. */
internal class SnapshotLoader(private val loader: PollJob, private val timestamp: Long) {
    suspend fun load(): LiveViewData = loader.poll(timestamp)
}
