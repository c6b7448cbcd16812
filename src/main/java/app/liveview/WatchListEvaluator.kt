/*
 * Runs one watch-list evaluation pass. Every sampler is sampled at a single timestamp and the
 * result stored, and then each watch list's topics are evaluated, with only the state changes
 * appended to resultList. A topic with no occurrenceType uses its topic type's evaluator.
 * Otherwise the stored samples in the configured time span are compared with occurrenceThreshold,
 * counting either every match or the longest consecutive run. Combined topics are true when all
 * their member topics are currently true. The changed states are saved through JsonUtils, and any
 * feed items are sent as one outgoing message.
 */
package app.liveview

import app.liveview.db.TopicSample
import app.liveview.rules.TopicEvaluator
import app.liveview.session.DoubleValue
import app.liveview.session.ErrorValue
import app.liveview.session.LongValue
import app.liveview.session.StringValue
import app.liveview.topic.WatchTopic
import app.messaging.MessageSender
import app.messaging.model.OutgoingMessage
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.utils.DeviceInfoProvider
import net.quaritor.talrovex.utils.DurationUtils
import net.quaritor.talrovex.utils.JsonUtils
import net.quaritor.talrovex.utils.TimeUtils
import net.quaritor.talrovex.watchlist.WatchListFeed
import net.quaritor.talrovex.watchlist.WatchListResults
import net.quaritor.talrovex.watchlist.WatchListTopics

suspend fun CoroutineScope.evaluateWatchLists(resultList: ArrayList<WatchListResults>) {

    var timeStamp = TimeUtils.currentTimestamp(WatchListMonitor.frequency)
    WatchListMonitor.samplers.forEach {
        val sample = it.value.sample(timeStamp)
        val value = sample.value
        // Each sample is stored with only the field that matches its value type filled; the other
        // fields get 0, 0.0 or null.
        TalroVexRoomDatabase.getInstance().topicSampleDao().insert(
            TopicSample(
                sample.topicId,
                sample.timestamp,
                if (value is LongValue) value.value else 0L,
                if (value is DoubleValue) value.value else 0.0,
                if (value is StringValue) value.value else null,
                if (value is ErrorValue) value.code else null,
                1
            )
        )
    }
    // keep only the last 14 days of samples
    TalroVexRoomDatabase.getInstance().topicSampleDao().deleteOlderThan(timeStamp - 1209600000L)

    WatchListMonitor.monitors.values.forEach { watchList ->
        WatchListMonitor.log.info { "evaluating ${watchList.name}" }
        val topicList = mutableListOf<WatchListTopics>()

        watchList.topics.forEach { topic ->
            val result: Boolean

            if (topic.config.occurrenceType == null) {
                val topicType = WatchTopic.byId[topic.topicId]
                val configValues = topic.config.configValues

                // An unknown topic id, or a topic type with no evaluator, counts as false.
                result = topicType?.evaluator?.evaluate(configValues.toTypedArray(), timeStamp) ?: false

            } else {
                val config = topic.config
                val topicId = topic.topicId
                val actualValues = TalroVexRoomDatabase.getInstance().topicSampleDao()
                    .getSamples(timeStamp - DurationUtils.toMillis(config.timeSpan), topicId, timeStamp)
                val thresholdValue = config.thresholdValue

                result = when (config.occurrenceType) {
                    // Occurrence type 0 counts matches anywhere in the window. For example, with a
                    // threshold of 3, matches at the 1st, 4th and 7th samples give true.
                    0 -> actualValues.count { actualValue -> TopicEvaluator.evaluate(config.operatorType, actualValue, thresholdValue) } >= config.occurrenceThreshold
                    // longest run of consecutive matches
                    else -> actualValues.fold(0 to 0) { (current, maxCount), actualValue ->
                        val next = if (TopicEvaluator.evaluate(config.operatorType, actualValue, thresholdValue)) current + 1 else 0
                        // The pair holds the current run and the best run. For matches T, T, F, T
                        // the pairs go (1,1), (2,2), (0,2), (1,2), so a threshold of 3 fails.
                        next to maxOf(next, maxCount)
                    }.second >= config.occurrenceThreshold
                }
            }
            watchList.log.info { " topic = ${topic.topicId}, result = $result , currentState = ${watchList.topicStates[topic.topicId]}" }
            // A change is reported only when the result differs from the stored state. A first
            // evaluation, with no stored state, is reported only if it is true, so topics that
            // start out false stay silent.
            if (result != watchList.topicStates[topic.topicId] && (watchList.topicStates[topic.topicId]!= null || result)) {
                val label = watchList.labelFor(topic.topicId)
                topicList.add(WatchListTopics(topic.topicId, result, label))
            }
            // The state is updated after the check, so the next pass compares against this result,
            // and the combined topics below read these updated states.
            watchList.topicStates[topic.topicId] = result
        }

        watchList.combinedTopics?.forEach {  combined ->
            var result = combined.topicIdList.all { watchList.topicStates[it] == true }
            // Unlike single topics, a combined topic with no stored state is reported even when
            // false, because null differs from false.
            if (watchList.combinedStates[combined.topicId] != result) {
                val label = watchList.labelFor(combined.topicId)
                topicList.add(WatchListTopics(combined.topicId, result, label))
            }
            watchList.combinedStates[combined.topicId] = result
        }

        val watchListResults = WatchListResults(watchList.id, topicList)
        // Watch lists with no changes are skipped; resultList is only appended to, never cleared
        // here.
        if (watchListResults.topicList.isNotEmpty()) {
            resultList.add(watchListResults)
        }
    }
    WatchListMonitor.groupNotifyTopics(resultList).run {
        if (isNotEmpty()) {
            // States are stamped with the wall-clock time, not with timeStamp, and are saved only
            // when the map is non-empty.
            JsonUtils.saveStates(this, System.currentTimeMillis())
        }
    }
    val actions = WatchListMonitor.filterHiddenTopics(resultList)
    if (actions.isNotEmpty()) {
        val message = OutgoingMessage()
        message.type = 5
        message.payload = JsonUtils.toJson(WatchListFeed(
            DeviceInfoProvider.instance.getDeviceInfo().deviceId,
            actions,
            timeStamp
        ))
        WatchListMonitor.log.info { message.payload }
        // The send callback is empty, so the outcome of the send is not acted on here.
        MessageSender.send(message) { }
    }

}
