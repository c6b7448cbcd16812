package app.dds

import app.connection.MessengerConnection
import app.network.MultiOpFunction
import app.telemetry.DeviceInfoMessage
import net.quaritor.talrovex.utils.AppHelper
import net.quaritor.talrovex.utils.McProviderClient
import net.quaritor.talrovex.watchlist.WatchListFeed
import net.quaritor.talrovex.watchlist.WatchListResults
import net.quaritor.talrovex.watchlist.WatchListTopics
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

internal suspend fun checkInTask() {

    // Skip the whole check-in while authentication is pending; nothing is sent and no retry wait
    // happens.
    if (MessengerConnection.isWaitingForAuth) {
        return
    }

    StateMachine.logger.infoIf { "checkIn()" }

    val status = MessengerConnection.agentVerStatus
    // A status below 1 means the agent version is incompatible, so no check-in message is sent.
    if (status < 1) {
        StateMachine.logger.warnIf {
            "Agent Version not compatible with XAS. Won't check In."
        }
        return
    }

    var messageConfirmed = false

    val m = StateMachine.buildMessage(includeXpUsage = false)
    if (MessengerConnection.trySend(m)) {
        // wait for the acknowledgement of this message
        val sem = Semaphore(0)
        // The acknowledgement is matched by message version. The entry is removed afterwards
        // whether or not it was released, so a timed-out wait leaves nothing in the map.
        MessengerConnection.semaphoresById[m.version] = sem
        // tryAcquire returns false on timeout, which counts as unconfirmed.
        messageConfirmed = sem.tryAcquire(
            MessengerConnection.messageTimeoutMs.toLong(), TimeUnit.MILLISECONDS
        )
        MessengerConnection.semaphoresById.remove(m.version)
    } else {
        MessengerConnection.logger.warnIf {
            "Failed to send a message. Will disconnect and wait for auto reconnect."
        }
        MessengerConnection.commClient.requestDisconnect()
    }
    // Back off only when the message went unconfirmed and no stop is pending.
    if (!messageConfirmed && !StateMachine.stopRequested) {
        StateMachine.waitRetry()
    }

    if (WatchListManager.started) {
        // Each session reports its delivered topics plus its successful pending ones. Sessions
        // with no such topics are dropped below.
        val watchGroups = WatchListManager.pendingSessions.entries.map { (_, session) ->
            val topics = session.topicStates
                .filter { (_, delivered) ->
                    delivered
                }
                .map { (topicId, _) ->
                    WatchListTopics(
                        topicId = topicId,
                        success = true,
                        topicName = session.topicName(topicId)

                    )
                }.toMutableList()
            topics +=
                session.pendingStates
                    .filter { (_, success) ->
                        success
                    }
                    .map { (topicId, _) ->
                        WatchListTopics(
                            topicId = topicId,
                            success = true,
                            topicName = session.topicName(topicId)
                        )
                    }
            WatchListResults(session.watchId, topics)
        }.filter { result ->
            result.topicList.isNotEmpty()
        }

        val groupedByWatch =
            WatchListManager.groupTopicsByWatch(watchGroups)
        if (groupedByWatch.isNotEmpty()) {
            AppHelper.handleNewWatchListEvent(groupedByWatch, System.currentTimeMillis())
        }

        // The watch-list event above gets all groups, but only non-hidden groups are sent.
        val visibleGroups = WatchListManager.filterHiddenResults(watchGroups)
        if (visibleGroups.isNotEmpty()) { //sent only visible results
            val watchListMessage = DeviceInfoMessage().apply {
                batteryLevel = 5
                // The feed travels as JSON in the deviceName field.
                deviceName = AppHelper.toJson2(
                    data = WatchListFeed(
                        devicesId = McProviderClient.getDeviceInfo().deviceId,
                        watchListResults = visibleGroups,
                        timeStamp = System.currentTimeMillis()
                    )
                )
            }
            WatchListManager.logger.infoIf { watchListMessage.deviceName }
            val callback = MultiOpFunction(6)
            MessengerConnection.sendWithCallback(msg = watchListMessage, callback = callback)
        }
    }
}
