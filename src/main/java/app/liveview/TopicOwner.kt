package app.liveview

import app.topicgroups.TopicGroup
import app.topicgroups.TopicGroupJson
import app.topicgroups.TopicSpec
import app.topics.TopicSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import net.quaritor.talrovex.utils.FixedTimeScheduler
import net.quaritor.talrovex.utils.TalroVexUtils
import net.quaritor.talrovex.wrappers.xts.XtsWrapper

/**
 * Holds the shared topics the applier builds from the shrTopic records: the valid topics with a
 * sample buffer each, the event topics, the XTS/SNAP collection groups and the JSON groups. The
 * buffers keep (time, value) samples for the live view window; trimTask, repeated every trimPeriod,
 * drops the older ones. stop resets everything.
 */
object TopicOwner {
    @JvmField
    val log = TalroVexUtils.createLogger(TopicOwner::class.java)

    /** One job at a time, so the maps are never changed concurrently. */
    @JvmField
    val sharedTopicScope = CoroutineScope(SupervisorJob() + Dispatchers.Default.limitedParallelism(1))

    @Volatile
    var trimPeriod = 900000L

    @Volatile
    var liveViewWindow = 0L

    var topics: Map<Int, TopicSettings> = emptyMap()
    var topicBuffers: Map<Int, ArrayList<Pair<Long, Any?>>> = emptyMap()
    var eventBuffers: Map<Int, ArrayList<Pair<Long, Any?>>> = emptyMap()
    var collectionGroups: List<TopicGroup> = emptyList()
    var jsonGroups: List<TopicGroupJson> = emptyList()

    @Volatile
    var configured = false

    /** The event topics, one XTS collector per collection and app. */
    @JvmField
    val eventTopics = EventTopics()

    @JvmField
    val trimTask = Runnable {
        val oldest = System.currentTimeMillis() - liveViewWindow
        for (buffer in topicBuffers.values + eventBuffers.values) {
            synchronized(buffer) { buffer.removeAll { it.first < oldest } }
        }
    }

    fun stop() {
        FixedTimeScheduler.cancel(trimTask)
        sharedTopicScope.coroutineContext.cancelChildren()
        eventTopics.clear()
        configured = false
        topics = emptyMap()
        topicBuffers = emptyMap()
        eventBuffers = emptyMap()
        collectionGroups = emptyList()
        jsonGroups = emptyList()
        log.info { "Shared topics stopped" }
    }

    class EventTopics {
        private val groups = LinkedHashMap<String, List<TopicSpec>>()

        /** Starts (or restarts with the new fields) the collector of one collection of one app. */
        fun register(collectionName: String, topics: List<TopicSpec>, appName: String?) {
            val name = COLLECTOR_PREFIX + collectionName + appName.orEmpty()
            synchronized(groups) { groups[name] = topics }
            XtsWrapper.startCollector(name, collectionName, appName, topics.map { it.fieldName })
        }

        fun clear() {
            val names = synchronized(groups) { groups.keys.toList().also { groups.clear() } }
            names.forEach { XtsWrapper.stopCollector(it) }
        }
    }

    private const val COLLECTOR_PREFIX = "SharedTopics"
}
