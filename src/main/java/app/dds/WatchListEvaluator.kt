/*
 * Runs one watch-list pass. It first stores a sample from each session in
 * WatchListManager.sessions and schedules removal of old samples. Next it evaluates each pending
 * session's topics and combined topics against per-session state maps, so that only changed
 * results go into the caller's list. Those changes are then grouped for user notifications and,
 * once hidden results are filtered out, serialized and sent over the messenger connection. A
 * single floorTime value links the sample times, the retention cutoff, the evaluation windows and
 * the feed.
 */
package app.dds

import a2.m_2
import app.connection.MessengerConnection
import app.liveview.DoubleValue
import app.liveview.ErrorValue
import app.liveview.LongValue
import app.liveview.StringValue
import app.network.MultiOpFunction
import app.telemetry.DeviceInfoMessage
import monitor.data.MonitorRecord
import monitor.data.RetentionTask
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase_Impl
import net.quaritor.talrovex.utils.AppHelper
import net.quaritor.talrovex.utils.DateUtils
import net.quaritor.talrovex.utils.McProviderClient
import net.quaritor.talrovex.utils.TimeSpanUtils
import net.quaritor.talrovex.watchlist.WatchListFeed
import net.quaritor.talrovex.watchlist.WatchListResults
import net.quaritor.talrovex.watchlist.WatchListTopics
import rules.ValueComparator
import topics.LiveViewTopic2
import talrovex.datastore.dao.DatabaseWriteTask

/**
 * wathListResults is an output accumulator: sessions with changes are appended to it, and any
 * entries it already held are also grouped, notified and forwarded below.
 */
internal suspend fun watchListEvaluator(wathListResults: ArrayList<WatchListResults>) {

    val dateUtils = DateUtils.US_LOCALE

    // Computed once so that every later step of this pass uses the same reference time instead of
    // reading the clock again.
    val floorTime = DateUtils.floorToInterval(WatchListManager.refreshIntervalMs)

    // Store a new sample of every monitored topic
    for ((_, session) in WatchListManager.sessions) {

        // Each session yields one sample per pass, stamped from floorTime and stored under the
        // sample's topicId.
        val sample = session.nextData(floorTime)
        // Extract the typed value of the sample
        val sampleData = sample.data
        // Every typed column is always written, and types that do not match get defaults. Example:
        // a DoubleValue of 3.5 stores valueLong 0, valueDouble 3.5, and null for both valueString
        // and valueError.
        val valueLong = (sampleData as? LongValue)?.value ?: 0L
        val valueDouble = (sampleData as? DoubleValue)?.value ?: 0.0
        val valueString = (sampleData as? StringValue)?.value
        val valueError = (sampleData as? ErrorValue)?.errorCode

        val monitorDao = TalroVexRoomDatabase.getInstance().monitorDao()
        // The write is handed off as a DatabaseWriteTask on the monitor DAO. The DAO's database is
        // cast to TalroVexRoomDatabase_Impl, so any other implementation would throw at this cast.
        m_2.a(
            monitorDao.database as TalroVexRoomDatabase_Impl,
            DatabaseWriteTask(
                monitorDao,
                5,
                MonitorRecord(
                    traceId = sample.topicId,
                    timestamp = sample.time,
                    valueLong = valueLong,
                    valueDouble = valueDouble,
                    valueString = valueString,
                    valueError = valueError
                )
            )
        )
    }

    // Drop samples older than 14 days
    val retentionDao = TalroVexRoomDatabase.getInstance().monitorDao()
    // The cutoff is measured back from floorTime, not from the current clock, so retention lines
    // up with the sample times written above.
    m_2.a(
        retentionDao.database as TalroVexRoomDatabase_Impl,
        RetentionTask(retentionDao, floorTime - 1209600000L, 0)
    )

    // Evaluation runs after the samples above have been queued, so windowed queries may include
    // this pass's samples.
    for (session in WatchListManager.pendingSessions.values) {
        val managerLogger = WatchListManager.log.logger
        if (managerLogger.isInfoEnabled) {
            managerLogger.info("evaluating " + session.name)
        }
        val topicList = ArrayList<WatchListTopics>()
        // This per-session map of topicId to last Boolean result is read for change detection and
        // then overwritten. Because it persists across passes, it is the only memory of earlier
        // results.
        val topicStateMap = session.currentState
        for (topic in session.topics) {
            // With no occurrenceType, the topic uses its live evaluator. An unknown topicId or a
            // missing evaluator counts as false.
            val topicResult = if (topic.config.occurrenceType == null) {
                val evaluator = LiveViewTopic2.byId[topic.topicId]?.evaluator
                val configValues = topic.config.configValues
                evaluator?.evaluate(configValues.toTypedArray(), floorTime) ?: false
            } else {
                val config = topic.config
                // Fetches this topic's stored samples in the window that ends at floorTime and
                // spans config.timeSpan.
                val records = TalroVexRoomDatabase.getInstance().monitorDao().getRecordsInRange(
                    floorTime - TimeSpanUtils.toMillis(config.timeSpan),
                    topic.topicId,
                    floorTime
                )
                val thresholdValue = config.thresholdValue
                val occurrenceType = config.occurrenceType
                // Any non-zero occurrenceType counts the longest run of consecutive matches, while
                // 0 counts all matches. Example: the match pattern T,T,F,T,T,T gives a longest run
                // of 3 and a total of 5, so with a threshold of 4 the run mode is false and the
                // count mode is true.
                if (occurrenceType == null || occurrenceType != 0) {
                    // Longest run of consecutive matching samples
                    var maxRun = 0
                    var currentRun = 0
                    for (record in records) {
                        if (ValueComparator.matches(config.operatorType, record, thresholdValue)) {
                            currentRun++
                        } else {
                            currentRun = 0
                        }
                        // The maximum is updated after each record, so a run that reaches the last
                        // record still counts. With no records, maxRun stays 0.
                        maxRun = Integer.max(maxRun, currentRun)
                    }
                    maxRun >= config.occurrenceThreshold
                } else {
                    // Total number of matching samples
                    records.count {
                        ValueComparator.matches(config.operatorType, it, thresholdValue)
                    } >= config.occurrenceThreshold
                }
            }
            val sessionLogger = session.loggerHolder.logger
            if (sessionLogger.isInfoEnabled) {
                sessionLogger.info(" topic = ${topic.topicId}, result = $topicResult , currentState = ${topicStateMap[topic.topicId]}")
            }
            // Only emit when result differs from the current lightweight state
            if (topicResult != topicStateMap[topic.topicId] &&
                (topicStateMap[topic.topicId] != null || topicResult)
            ) {
                // A topic with no prior state reports only when it becomes true. Example:
                // null→false is stored silently, null→true is reported, and true→false is
                // reported.
                topicList.add(
                    WatchListTopics(
                        topic.topicId,
                        result = topicResult,
                        session.topicLabel(topic.topicId)
                    )
                )
            }
            // The state is updated whether or not a change was reported, so the next pass compares
            // against this result.
            topicStateMap[topic.topicId] = topicResult
        }

        // Combined topics read topicStateMap after this pass's updates, so they see fresh results.
        // A missing or false member makes the combination false, and an empty topicIdList yields
        // true.
        session.combinedTopics?.forEach { combined ->

            val combinedResult =
                combined.topicIdList.all { topicStateMap[it] == true }

            val lastCombinedResult =
                session.combinedState[combined.topicId]

            // Unlike single topics, a combined topic with no prior state reports even a false
            // result, because false differs from null.
            if (combinedResult != lastCombinedResult) {
                topicList += WatchListTopics(
                    combined.topicId,
                    combinedResult,
                    session.topicLabel(combined.topicId)
                )
            }

            session.combinedState[combined.topicId] = combinedResult
        }

        val wathLists = WatchListResults(session.watchListId, topicList)
        // Only watch lists with at least one changed topic are added to the output.
        if (wathLists.topicList.isNotEmpty()) {
            wathListResults.add(wathLists)
        }
    }

    // Notify the grouped WatchList results
    val notificationActions =
        WatchListManager.groupTopicsByWatch(wathListResults)
    // Notifications are stamped with the current wall-clock time, while the feed below carries
    // floorTime.
    if (notificationActions.isNotEmpty()) {
        AppHelper.notifyWatchLists(
            notificationActions,
            System.currentTimeMillis()
        )
    }

    // Forward the filtered results as a WatchList feed
    val visibleList =
        WatchListManager.filterHiddenResults(wathListResults)
    if (visibleList.isNotEmpty()) {
        // The feed travels inside a DeviceInfoMessage. Its deviceName field holds the JSON of a
        // WatchListFeed made of the device id, the visible results and floorTime, and that same
        // string is logged.
        val posData = DeviceInfoMessage()
        posData.batteryLevel = 5
        posData.deviceName = AppHelper.toJson2(
            WatchListFeed(
                McProviderClient.getDeviceInfo().deviceId,
                visibleList,
                floorTime
            )
        )
        val logger = WatchListManager.log.logger

        if (logger.isInfoEnabled) {
            logger.info(posData.deviceName)
        }

        // Sending happens only when at least one result is still visible after filtering.
        MessengerConnection.sendWithCallback(
            posData,
            MultiOpFunction(7)
        )
    }
}
