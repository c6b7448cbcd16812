package evaluation

import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.messenger.handlers.CombinedTopics
import net.quaritor.talrovex.messenger.handlers.WatchListTopicJson
import net.quaritor.talrovex.utils.TalroVexUtils
import net.quaritor.talrovex.watchlist.WatchListResults
import net.quaritor.talrovex.watchlist.WatchListTopics
import rules.ValueComparator
import topics.LiveViewTopic2

/**
 * One configured watch list and the last result of each of its topics and combined topics, as
 * WatchListController keeps them per watchId. The rules are those of app/dds/WatchListEvaluator.kt:
 * a topic without an occurrence type is evaluated live by its topic's evaluator; otherwise the
 * stored samples of the last timeSpan hours are matched against the operator and threshold, and
 * either all matches (occurrence type 0) or the longest run of consecutive matches must reach
 * occurrenceThreshold. A combined topic is true when all its member topics are.
 */
class WatchListState(
    val topics: List<WatchListTopicJson>,
    val combinedTopics: List<CombinedTopics>?,
    val name: String,
    val watchId: Int,
) {
    private val logger = TalroVexUtils.createLogger(WatchListState::class.java)

    // No entry: not evaluated since the list was built or reset.
    private val topicStates = mutableMapOf<Int, Boolean>()
    private val combinedStates = mutableMapOf<Int, Boolean>()

    /** Takes over the states of the topics and combined topics this list still names. */
    fun restoreFrom(old: WatchListState) {
        topics.forEach { topic -> old.topicStates[topic.topicId]?.let { topicStates[topic.topicId] = it } }
        combinedTopics?.forEach { combined ->
            old.combinedStates[combined.topicId]?.let { combinedStates[combined.topicId] = it }
        }
    }

    /** Forgets every state, so the next evaluation reports from scratch. */
    fun reset() {
        topicStates.clear()
        combinedStates.clear()
    }

    /**
     * Evaluates every topic at feedTime and returns only the changes: a topic's first result only
     * when true, a combined topic's first result always.
     */
    fun evaluate(feedTime: Long): WatchListResults {
        val changes = ArrayList<WatchListTopics>()
        for (topic in topics) {
            val result = evaluateTopic(topic, feedTime)
            val previous = topicStates[topic.topicId]
            logger.info { " topic = ${topic.topicId}, result = $result , currentState = $previous" }
            if (result != previous && (previous != null || result)) {
                changes.add(WatchListTopics(topic.topicId, result, topicLabel(topic.topicId)))
            }
            topicStates[topic.topicId] = result
        }
        combinedTopics?.forEach { combined ->
            val result = combined.topicIdList.all { topicStates[it] == true }
            if (result != combinedStates[combined.topicId]) {
                changes.add(WatchListTopics(combined.topicId, result, topicLabel(combined.topicId)))
            }
            combinedStates[combined.topicId] = result
        }
        return WatchListResults(watchId, changes)
    }

    /**
     * The topics and combined topics whose last result is true, as a check-in reports them
     * (app/dds/CheckInTask, app/liveview/CheckInWorker).
     */
    fun currentResults(): WatchListResults {
        val results = ArrayList<WatchListTopics>()
        topics.filter { topicStates[it.topicId] == true }
            .forEach { results.add(WatchListTopics(it.topicId, true, topicLabel(it.topicId))) }
        combinedTopics?.filter { combinedStates[it.topicId] == true }
            ?.forEach { results.add(WatchListTopics(it.topicId, true, topicLabel(it.topicId))) }
        return WatchListResults(watchId, results)
    }

    private fun evaluateTopic(topic: WatchListTopicJson, feedTime: Long): Boolean {
        val config = topic.config
        val occurrenceType = config.occurrenceType
            // An unknown topic id or a topic without an evaluator counts as false.
            ?: return LiveViewTopic2.byId[topic.topicId]?.evaluator
                ?.evaluate(config.configValues.toTypedArray(), feedTime) ?: false
        val records = TalroVexRoomDatabase.getInstance().monitorDao().queryMonitorData(
            feedTime - TalroVexUtils.hoursToMillis(config.timeSpan), topic.topicId, feedTime
        )
        val matches = records.map {
            ValueComparator.matchesOperator(config.operatorType, it as monitor.data.MonitorRecord, config.thresholdValue)
        }
        if (occurrenceType == 0) {
            return matches.count { it } >= config.occurrenceThreshold
        }
        var run = 0
        var longest = 0
        for (match in matches) {
            run = if (match) run + 1 else 0
            longest = maxOf(longest, run)
        }
        return longest >= config.occurrenceThreshold
    }

    // A combined topic is named by its own name, a plain topic by its watch list's.
    private fun topicLabel(topicId: Int): String =
        combinedTopics?.firstOrNull { it.topicId == topicId }?.topicName ?: name
}
