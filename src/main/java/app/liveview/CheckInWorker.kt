/*
 * Sends a check-in message to the agent and waits up to the agent's timeout for the reply, which
 * arrives through a semaphore stored under the message id in the shared pendingResponses map. If
 * the send fails, the comm client is disconnected instead. When there was no acknowledgement and
 * no config change is pending, it waits for a connection. If the watch list registry is
 * initialized, it then records the notify topics and posts the visible watch lists as a serialized
 * feed message.
 */
package app.liveview

import app.agent.AgentConnection
import app.callbacks.MessageCallback
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import net.quaritor.talrovex.messenger.messages.OutgoingMessage
import net.quaritor.talrovex.utils.DeviceInfo
import net.quaritor.talrovex.utils.TalroVexUtils
import net.quaritor.talrovex.watchlist.WatchListFeed
import net.quaritor.talrovex.watchlist.WatchListResults
import net.quaritor.talrovex.watchlist.WatchListTopics

/**
 * Sends the check in message and waits for its response, then posts the watch list feed
 */
suspend fun checkInWorker() {
    if (!AgentConnection.isConnected())
        return

    CheckInHelper.log.info("checkIn()")

    // Agent versions below 1 end the check-in before any message is built or sent.
    if (AgentConnection.agentVersion() < 1) {
        CheckInHelper.log.warn("Agent Version not compatible with XAS. Won't check In.")
        return
    }

    var success = false
    val msg = CheckInHelper.buildCheckIn(false)
    val semaphore = Semaphore(0)
    AgentConnection.pendingResponses.put(msg.id, semaphore)

    if (AgentConnection.sendMessage(msg)) {
        // With zero permits, tryAcquire blocks until the response handler releases this semaphore
        // or the timeout passes, so success is false on timeout. The entry is removed either way,
        // so pendingResponses keeps no ids whose wait has ended.
        success = semaphore.tryAcquire(AgentConnection.timeoutMillis, TimeUnit.MILLISECONDS)
        AgentConnection.pendingResponses.remove(msg.id)
    } else {
        AgentConnection.pendingResponses.remove(msg.id)
        AgentConnection.log.warn("Failed to send a message. Will disconnect and wait for auto reconnect.")
        AgentConnection.commClient.disconnect()
    }

    // wait again when the check in was not acknowledged and no config change is pending
    if (!success && !CheckInHelper.configChanged)
        CheckInHelper.waitForConnection()

    if (WatchListRegistry.initialized) {
        val watches = ArrayList<WatchListResults>()

        for ((_, def) in WatchListRegistry.watchListCache) {
            // geta  list of the watched topics
            val topics = def.topicFlags.filter { it.value }.flatMap {
                listOf(WatchListTopics(it.key, true, def.topicName(it.key)))
            }.toMutableList()

            def.extraTopicFlags.filter { it.value }.forEach {
                topics.add(WatchListTopics(it.key, true, def.topicName(it.key)))
            }

            val result = WatchListResults(def.id, topics)

            // Definitions with no enabled topic are left out of both the notify grouping and the
            // feed.
            if (result.topicList.isNotEmpty())
                watches.add(result)
        }

        // The notify topics are grouped from every watch, while the feed below carries only what
        // filterHiddenTopics keeps.
        val map = WatchListRegistry.groupNotifyTopics(watches)

        if (map.isNotEmpty())
            TalroVexUtils.recordNotifyTopics(map, System.currentTimeMillis())

        val filtered = WatchListRegistry.filterHiddenTopics(watches)

        // If every topic is hidden, no feed message is posted.
        if (filtered.isNotEmpty()) {
            val id = DeviceInfo.instance.deviceId
            val data = WatchListFeed(id, filtered, System.currentTimeMillis())
            val feed = OutgoingMessage()
            feed.type = 5
            feed.payload = TalroVexUtils.serialize(data)

            WatchListRegistry.log.info(feed.payload)

            val callback = MessageCallback(6)
            AgentConnection.postMessage(feed, callback)
        }
    }
}
