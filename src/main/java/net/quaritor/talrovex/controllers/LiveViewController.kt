package net.quaritor.talrovex.controllers

import connection.ConnectionMonitor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import listeners.ConnectionListener
import liveview.LiveViewRequest
import liveview.MonitorConfig
import liveview.RequestType
import liveview.SessionConfig
import net.quaritor.talrovex.messenger.handlers.RequestHandler
import net.quaritor.talrovex.utils.FixedTimeScheduler
import net.quaritor.talrovex.utils.TimeUnits
import tasks.TaskRunner

object LiveViewController {

    // dispatches every incoming LiveView request by its type
    private fun listenToLiveViewRequests() {
        liveViewScope.launch {
            // Request types not listed below are ignored.
            RequestHandler.requests.collect { request ->
                when (val type = request.type) {
                    RequestType.START.value -> {
                        startSessionAndSendFeed(request)
                    }
                    RequestType.STOP.value -> {
                        stopSession(request)
                    }
                    RequestType.PAUSE.value -> {
                        pauseSession(request)
                    }
                    RequestType.RESUME.value -> {
                        resumeSessionAndSendFeed(request)
                    }
                    RequestType.DETAILS.value -> {
                        sendSessionDetailsFeed(request)
                    }
                    RequestType.TIME_SLICE.value -> {
                        sendSessionTimeSliceFeed(request)
                    }
                    RequestType.SAVE_SESSION.value -> {
                        sendSaveFeed(request)
                    }
                    RequestType.BUILD_TABLE.value -> {
                        sendBuildTableFeed(request)
                    }
                    RequestType.GET_FEED.value -> {
                        getFeed(request)
                    }
                    RequestType.NETWORK_START.value -> {
                        startNetworkTrack(request)
                    }
                    RequestType.NETWORK_STOP.value -> {
                        stopNetworkTrack(request)
                    }
                    RequestType.GET_HOVER.value -> {
                        sendHoverFeed(request)
                    }
                }
            }
        }
    }

    // closes all sessions when the connection status reports a lost connection
    private fun listenToConnectionStatus() {
        liveViewScope.launch {
            ConnectionMonitor.connectionStatus.collect { status ->
                if ((status.connected || status.reconnecting) && sessions.isNotEmpty()) {
                    logger.log { "Connection was lost, stopping LiveView sessions" }
                    sessions.forEach { it.value.close() }
                    sessions.clear()
                    reconcileMonitors()
                    refreshSessionFeeds()
                }
            }
        }
    }

    private fun stopSessionAndNotify(listener: ConnectionListener) {
        listener.let {
            // This runs in its own IO scope, so cancelling liveViewScope does not stop it.
            CoroutineScope(Dispatchers.IO).launch {
                ConnectionMonitor.unregister(it)
            }
        }
    }

    /**
     * Runs the monitors, updates the passive session with the collected data
     * and sends a feed to every session that is not closed.
     */
    private fun runMonitorsTask(): () -> Unit = {
        liveViewScope.launch {
            val dataList = runMonitors(true)
            // The passive session is updated on every run, even when no session is active.
            passiveSession.update(dataList, false, currentPeriod)

            // only active sessions
            val activeSessions = sessions.filter { !it.value.isClosed }
            // Every open session receives the same dataList from this run.
            activeSessions.forEach {
                sendFeed(
                    LiveViewRequest("", it.key),
                    it.value, dataList, RequestType.FEED)
            }
        }
    }

    fun start(
        sc: SessionConfig,
        mcs: Map<Int, MonitorConfig>) {

        // Work runs asynchronously on IO, so the new timeouts and monitors are not yet applied
        // when start returns.
        CoroutineScope(Dispatchers.IO).launch {
            logger.log { "start()" }

            timeSliceMillis = TimeUnits.timeSlice(sc.timeSlice)
            sessionTimeoutMillis = TimeUnits.sessionTimeout(sc.sessionTimeout)
            maxSessionAgeMillis = TimeUnits.maxSessionAge(sc.maxSessionAge)

            updateMonitors(sc, mcs)

            // Only the first start prepares sessions and feeds; later calls just push the new
            // timeouts to existing sessions.
            if (!passiveEnabled) {
                prepareSessions()
                notifyPassiveFeeds()
                refreshSessionFeeds()

                // Set only after the sessions are prepared, so a later stop or start sees a fully
                // started controller.
                passiveEnabled = true
            } else {
                // apply the new timeouts to the running sessions
                sessions.forEach {
                    it.value.sessionTimeoutMillis = sessionTimeoutMillis
                    it.value.maxSessionAgeMillis = maxSessionAgeMillis
                }
            }
        }
    }

    /**
     * Used to stop the refreshing of the monitor task, destroying the monitors and sessions
     */
    fun stop() {
        CoroutineScope(Dispatchers.IO).launch {
            // A stop with no prior start, or a repeated stop, does nothing.
            if (!passiveEnabled) {
                return@launch
            }

            logger.log { "stop()" }

            // The scheduled task is removed before the scope is cancelled, so no further monitor
            // runs are launched into it.
            FixedTimeScheduler.removeTask(monitorTask)
            // Cancelling this context stops the request and connection collectors and any feed
            // launches still running; anything launched into liveViewScope afterwards does not
            // run.
            liveViewScope.coroutineContext.cancel()
            passiveSession.close()
            sessions.forEach { it.value.close() }
            sessions.clear()

            refreshSessionFeeds()

            monitors.forEach { it.value.close() }
            monitors.clear()

            TaskRunner.shutdown()

            // Cleared last; a later start takes the first-start branch again.
            passiveEnabled = false
        }
    }
}
