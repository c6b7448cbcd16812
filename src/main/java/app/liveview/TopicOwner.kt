package app.liveview

import app.dds.DdsState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import net.quaritor.talrovex.utils.FixedTimeScheduler
import net.quaritor.talrovex.utils.TalroVexUtils

/**
 * The shared topics' scope and reset. Their state lives on DdsState, which the applier fills from
 * the shrTopic records: topics = thresholds, their reading histories = latestByTopic, the event
 * histories = lastSentByTopic, the event topics = watcher, the XTS/SNAP groups = subscriptions (an
 * XtsValueReader each), the JSON groups = pendingSubscriptions, the live view window =
 * historyWindowMs, the timer period = defaultTimeoutMs.
 */
object TopicOwner {
    @JvmField
    val log = TalroVexUtils.createLogger(TopicOwner::class.java)

    init {
        // One job at a time, so the maps are never changed concurrently.
        DdsState.sharedTopicScope = w6.c_2(SupervisorJob() + Dispatchers.Default.limitedParallelism(1))
    }

    val sharedTopicScope: CoroutineScope
        get() = DdsState.sharedTopicScope

    /** DdsState.started; setting it through here gives DdsState the scope first. */
    var configured: Boolean
        get() = DdsState.started
        set(value) {
            DdsState.started = value
        }

    /** Stops the timer and the watcher and empties every map and group. */
    fun stop() {
        FixedTimeScheduler.cancel(DdsState.timeoutTask)
        sharedTopicScope.coroutineContext.cancelChildren()
        DdsState.thresholds = emptyMap<Int, Any>()
        DdsState.latestByTopic = emptyMap<Int, Any>()
        DdsState.lastSentByTopic = emptyMap<Int, Any>()
        DdsState.subscriptions = emptyList<Any>()
        DdsState.pendingSubscriptions = emptyList<Any>()
        DdsState.watcher.clear()
        DdsState.started = false
        log.info { "Shared topics stopped" }
    }
}
