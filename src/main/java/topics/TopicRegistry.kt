package topics

import app.dds.DdsState

/**
 * The topic ids the watch lists monitor, as WatchListController sets them on every
 * reconfiguration and clears them on stop: DdsState.sharedTopics, whose kept shared-topic readings
 * are written to MonitorData for the watch lists.
 */
object TopicRegistry {
    @Suppress("UNCHECKED_CAST")
    val enabledTopics: List<Int>
        get() = DdsState.sharedTopics as List<Int>

    fun setEnabledTopics(topicIds: List<Int>) {
        synchronized(DdsState.sharedTopics) {
            DdsState.sharedTopics = topicIds.distinct()
        }
    }
}
