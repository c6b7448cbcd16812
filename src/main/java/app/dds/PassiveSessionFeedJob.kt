/*
 * Pushes one feed update to every live-view session that has not opted out of the feed. Values are
 * collected once and shared, so all sessions in a run receive the same data.
 */
package app.dds

import app.liveview.LiveViewRequest
import app.liveview.MessageType

internal suspend fun passiveSessionFeedJob() {
    // This is collected once, before the loop, so each dispatched feed message carries an
    // identical value set.
    val collectValues = LiveViewSessions.collectValues(true)

    val passiveSession = LiveViewSessions.passiveSession

    val applyFlags = passiveSession.applyFlags(
        collectValues,
        false,
        LiveViewSessions.passiveTimestamp
    )

    // Sessions with excludeFromFeed set are removed here and receive nothing from this job.
    val activeSubscriptions = LiveViewSessions.sessions
        .filterValues { !it.excludeFromFeed }

    for ((key, subscription) in activeSubscriptions) {

        // Each request carries an empty first argument and the session's map key, so the message
        // is tied to that session.
        val feedMessage = LiveViewRequest("", key)

        LiveViewSessions.dispatchMessage(
            feedMessage,
            subscription,
            collectValues,
            MessageType.FEED
        )
    }
}
