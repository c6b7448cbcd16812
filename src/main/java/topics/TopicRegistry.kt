package topics

/**
 * The topic ids the watch lists monitor, as WatchListController sets them on every
 * reconfiguration and clears them on stop.
 */
object TopicRegistry {
    @Volatile
    var enabledTopics: List<Int> = emptyList()
        private set

    fun setEnabledTopics(topicIds: List<Int>) {
        enabledTopics = topicIds.toList()
    }
}
