/*
 * Maps one LiveView reading onto a history row and inserts it through the database's topic event
 * DAO.
 */
package app.liveview

import app.database.ConfigDatabase
import app.history.TopicEventRow
import app.liveview.session.DoubleValue
import app.liveview.session.ErrorValue
import app.liveview.session.LiveViewData
import app.liveview.session.LongValue
import app.liveview.session.StringValue

/** Persists a single topic reading to the local history database. */
internal class TopicPersister(private val topic: LiveViewData) {
    /**
     * Each typed column takes the data only when the data holds that variant, and the other
     * columns get 0, 0.0 or null. For example, LongValue 5 gives longValue 5, doubleValue 0.0,
     * stringValue null and errorCode null, so a stored 0 alone does not show which variant was
     * read.
     */
    suspend fun persist() {
        ConfigDatabase.getInstance().topicEventDao().insert(
            topicEventRow = TopicEventRow(
                topicId = topic.topicId,
                timestamp = topic.time,
                longValue = when (val value = topic.data) {
                    is LongValue -> value.value
                    else -> 0L
                },
                doubleValue = when (val value = topic.data) {
                    is DoubleValue -> value.value
                    else -> 0.0
                },
                stringValue = when (val value = topic.data) {
                    is StringValue -> value.value
                    else -> null
                },
                errorCode = when (val value = topic.data) {
                    is ErrorValue -> value.errorCode
                    else -> null
                },
            ),
        )
    }
}
