package app.dds

import app.liveview.LiveViewData

/**
 * Appends each event reading the topic watcher hands on to its topic's list in
 * DdsState.lastSentByTopic (the event history the change filter trims to the window). A topic the
 * applier gave no list is not kept.
 */
class TopicWatcherCallback {
    fun store(data: LiveViewData) {
        @Suppress("UNCHECKED_CAST")
        val histories = DdsState.lastSentByTopic as Map<Int, MutableList<LiveViewData>>
        val history = histories[data.topicId] ?: return
        synchronized(history) { history.add(data) }
    }
}
