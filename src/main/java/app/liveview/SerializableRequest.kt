/*
 * Returns what collectAllTopics gives for the passed ViewDataStore.
 */
package app.liveview

import app.liveview.session.ViewDataStore
import java.io.Serializable

suspend fun serializableRequest(topic: ViewDataStore): Serializable {
    return topic.collectAllTopics()
}
