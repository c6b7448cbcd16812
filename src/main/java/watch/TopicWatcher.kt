package watch

import app.dds.TopicWatcherCallback
import app.liveview.LiveViewData
import app.liveview.StringValue
import app.topicgroups.TopicSpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import net.quaritor.talrovex.wrappers.xts.XtsWrapper

/**
 * Watches the shared event topics: one XTS collector per collection and app (the applier registers
 * them each time the shared topics change), and every event of a registered field becomes a
 * reading of its topic, handed to [callback] (DdsState's event history).
 */
class TopicWatcher(private val callback: TopicWatcherCallback) {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** Collector name to its collection and topics. */
    private val groups = LinkedHashMap<String, Pair<String, List<TopicSpec>>>()
    private var job: Job? = null

    /** Starts (or restarts with the new fields) the collector of one collection of one app. */
    fun register(collectionName: String, topics: List<TopicSpec>, appName: String?) {
        val name = COLLECTOR_PREFIX + collectionName + appName.orEmpty()
        synchronized(groups) {
            groups[name] = collectionName to topics
            if (job == null) job = scope.launch { watch() }
        }
        XtsWrapper.startCollector(name, collectionName, appName, topics.map { it.fieldName })
    }

    /** Stops every collector and the watch. */
    fun clear() {
        val names = synchronized(groups) {
            job?.cancel()
            job = null
            groups.keys.toList().also { groups.clear() }
        }
        names.forEach { XtsWrapper.stopCollector(it) }
    }

    private suspend fun watch() {
        XtsWrapper.events.collect { event ->
            val value = event.value ?: return@collect
            val now = System.currentTimeMillis()
            val specs = synchronized(groups) {
                groups.values.filter { it.first == event.packageName }.flatMap { it.second }
            }
            specs.filter { it.fieldName == event.key }
                .forEach { callback.store(LiveViewData(it.topicId, now, StringValue(value))) }
        }
    }

    private companion object {
        const val COLLECTOR_PREFIX = "SharedTopics"
    }
}
