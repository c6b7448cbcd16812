/*
 * Routes values from several flows to one collector that branches on its request type.
 * Connection-state changes stop LiveView sessions, clear watchlist state or drive the check-in
 * timing test. Messenger jobs are dispatched by action name. Event values are parsed as JSON and
 * published as DDS messages. The collector keeps no state of its own; all effects go to shared
 * registries and monitors.
 */
package app.liveview

import app.liveview.session.JobInfo
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONObject

/**
 * Collector for the connection state, LiveView request, check-in, event and watchlist flows
 */
internal class LiveViewRequestHandler(
    val type: LiveViewRequestHandler.RequestType
) : FlowCollector<Any?> {
    /**
     * The cast in emit depends on this type, so a collector must only be fed the flow that matches
     * its type, or emit throws ClassCastException.
     */
    enum class RequestType {
        CONNECTION_LOST,
        REQUEST_LISTENER,
        TIME_SYNC,
        XTS_EVENT,
        SNAP_EVENT,
        WATCHLIST_RESET
    }

    /**
     * Handles one emitted value according to [type]
     */
    override suspend fun emit(dataHolder: Any?) {
        when (type) {
            // Acts only when the state is disconnected or lost and sessions exist, so repeated
            // lost states after the map has been cleared do nothing.
            RequestType.CONNECTION_LOST -> (dataHolder as ConnectionState).run {
                if (disconnected || lost) {
                    if (LiveViewRegistry.sessionsById.isNotEmpty()) {
                        val logger = LiveViewRegistry.log.logger
                        if (logger.isInfoEnabled) {
                            logger.info("Connection was lost, stopping LiveView sessions")
                        }
                        // Every session is cancelled before the map is cleared; clearing first
                        // would leave them running. Rescheduling and pushing the session list run
                        // only after the clear.
                        LiveViewRegistry.sessionsById.forEach { (_, session) -> LiveViewRegistry.cancelSession(session) }
                        LiveViewRegistry.sessionsById.clear()
                        LiveViewRegistry.rescheduleAll()
                        LiveViewRegistry.pushSessions(true)
                    }
                }
            }

            RequestType.REQUEST_LISTENER ->
                handleRequest(dataHolder as JobInfo)

            RequestType.TIME_SYNC ->
                (dataHolder as ConnectionState).also {
                    // Skipped while the connection is lost. A missing last check-in counts as time
                    // zero in both branches.
                    if (!it.lost) {
                        val now = System.currentTimeMillis()
                        val lastCheckIn = CheckInHistory.lastCheckInTime() ?: 0L
                        val interval = CheckInController.schedule.interval
                        // after a long gap the next check-in is taken from the interval itself
                        val nextCheckIn = if (now > 2 * interval + lastCheckIn) {
                            // Example: with interval 60000 and last check-in 1000000, a now of
                            // 1130000 passes 1120000, so the next check-in comes from
                            // nextIntervalStart instead of last check-in plus interval.
                            nextIntervalStart(interval)
                        } else {
                            (CheckInHistory.lastCheckInTime() ?: 0L) + CheckInController.schedule.interval
                        }
                        // Example: last 1000000, interval 60000, start delay 0 and tolerance 5000
                        // give next 1060000 and the window 1060000..1065000. A now of 1062000
                        // checks in, 1070000 counts as missed, and anything before 1060000 does
                        // nothing.
                        val windowStart = CheckInController.startDelay() + nextCheckIn
                        val windowEnd = nextCheckIn + CheckInController.schedule.tolerance
                        if (windowStart <= now && now <= windowEnd) {
                            CheckInController.checkIn(false)
                        } else if (now > windowEnd) {
                            CheckInController.onCheckInMissed()
                        }
                    }
                }

            RequestType.WATCHLIST_RESET ->
                (dataHolder as ConnectionState).run {
                    if (disconnected || lost) {
                        // Only the pending and seen contents of each cached watchlist are cleared;
                        // the watchlists themselves stay in the cache.
                        if (WatchListMonitor.watchListCache.isNotEmpty()) {
                            val logger = WatchListMonitor.log.logger
                            if (logger.isInfoEnabled) {
                                logger.info("Connection was lost, clearing Watchlists state")
                            }
                            WatchListMonitor.watchListCache.forEach { (_, watchList) ->
                                watchList.pending.clear()
                                watchList.seen.clear()
                            }
                        }
                    }
                }

            RequestType.XTS_EVENT -> (dataHolder as XtsEvent).run {
                when {
                    // Error events are only logged, and only for sockets present in the topic map;
                    // they are never published.
                    name == "xtsErr" ->
                        if (socketId in XtsEventMonitor.topicMap.keys) {
                            val logger = XtsEventMonitor.log.logger
                            if (logger.isDebugEnabled) {
                                logger.debug("Error listening socket $socketId, $error and $value")
                            }
                        }

                    else -> {
                        val logger = XtsEventMonitor.log.logger
                        if (logger.isDebugEnabled) {
                            logger.debug("$name event = $value")
                        }
                        // Events with no value are logged but not published. A value that is not
                        // valid JSON, or that fails DdsMessage construction, is logged at debug
                        // level and dropped, since getOrNull then yields null.
                        value?.let { data ->
                            runCatching { DdsMessage("perShop", JSONObject(data)) }
                                .onFailure {
                                    val failureLogger = XtsEventMonitor.log.logger
                                    if (failureLogger.isDebugEnabled) {
                                        failureLogger.debug("Error converting PS event $data into DDS message")
                                    }
                                }
                                .getOrNull()
                                ?.also { message -> EventPublisher.publish(message, XtsEventMonitor.threshold) }
                        }
                    }
                }
            }

            // Follows the same parse-and-publish path as other XTS events, but with its own tag.
            // On failure it logs a warning that includes the cause, and it passes Int.MAX_VALUE as
            // the publish threshold.
            RequestType.SNAP_EVENT -> (dataHolder as XtsEvent).run {
                val logger = SnapEventMonitor.log.logger
                if (logger.isDebugEnabled) {
                    logger.debug("Collected snap event $name with value $value")
                }
                value?.also { data ->
                    runCatching { DdsMessage("snld", JSONObject(data)) }
                        .onFailure {
                            val failureLogger = SnapEventMonitor.log.logger
                            if (failureLogger.isWarnEnabled) {
                                failureLogger.warn("Error converting snap event $data into DDS message", it)
                            }
                        }
                        .getOrNull()
                        ?.also { value -> EventPublisher.publish(value, Int.MAX_VALUE) }
                }
            }
        }
    }

    /**
     * Dispatches on the exact, case-sensitive action name; unknown actions fall through silently.
     * NetTrkStop only turns includeHidden off, and only if a session exists for the id.
     */
    private suspend fun handleRequest(pojo: JobInfo) {
        try {
            when (pojo.action) {
                "Start" -> LiveViewRegistry.openSession(pojo)
                "Stop" -> LiveViewRegistry.closeSession(pojo)
                "Pause" -> LiveViewRegistry.pauseSession(pojo)
                "Resume" -> LiveViewRegistry.resumeSession(pojo)
                "GetDeviceDetails" -> LiveViewRegistry.getDetails(pojo)
                "GetTimeSlice" -> LiveViewRegistry.timeSlice(pojo)
                "SaveSess" -> LiveViewRegistry.saveFeed(pojo)
                "BuildTable" -> LiveViewRegistry.buildTable(pojo)
                "GetFeed" -> LiveViewRegistry.getFeed(pojo)
                "NetTrkStart" -> LiveViewRegistry.networkStart(pojo)
                "NetTrkStop" -> LiveViewRegistry.sessionsById[pojo.sessionId]?.includeHidden = false
                "GetHover" -> LiveViewRegistry.sendHover(pojo)
            }
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation stops the collector instead of being logged
            // as a request failure. Any other exception is logged, and the collector goes on to
            // handle later requests.
            throw e
        } catch (e: Exception) {
            val logger = LiveViewRegistry.log.logger
            if (logger.isErrorEnabled) {
                logger.error("Unable to process LiveView request: type=${pojo.action}, sessionId=${pojo.sessionId}", e)
            }
        }
    }
}
