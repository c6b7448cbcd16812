package location2

import java.util.concurrent.atomic.AtomicLong

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch

import org.slf4j.Logger

import net.quaritor.talrovex.utils.McUtils

class LocationFlowBuilder(
    private val source: LocationSource,
    private val config: LocationCriteria
) : suspend (ProducerScope<LocationReport>) -> Unit {
    override suspend fun invoke(scope: ProducerScope<LocationReport>) {
        if (!source.isAvailable()) {
            val logger = source.logger.delegate as Logger
            if (logger.isWarnEnabled) {
                logger.warn("createLocationFlow called but ${source.name} is not available")
            }
            scope.close()
            return
        }
        // Refreshed by the callback on each delivery and checked by the watchdog
        val lastHeartbeat = AtomicLong(System.currentTimeMillis())
        var heartbeatJob: Job? = null
        val callback = HeartbeatLocationListener(source, lastHeartbeat, scope)
        try {
            McUtils.startCollection("TalroVexLocation", -6, config.interval, Long.MAX_VALUE, false, callback)
            // Waits twice the interval but never less than 10000 ms: an interval of 3000 gives
            // 10000, one of 8000 gives 16000.
            val timeout = (config.interval * 2).coerceAtLeast(10000L)
            heartbeatJob = scope.launch(block = HeartbeatWatchdog(timeout, lastHeartbeat, source, scope))
        } catch (e: Exception) {
            val logger = source.logger.delegate as Logger
            if (logger.isErrorEnabled) {
                logger.error("Failed to start ${source.name}", e)
            }
            scope.close(e)
        }
        // Reached on every path, including after the close in the catch; heartbeatJob is still
        // null if starting collection failed. The agent's collection and its listener end with
        // the flow.
        scope.awaitClose {
            heartbeatJob?.cancel()
            McUtils.stopCollection("TalroVexLocation", -6)
        }
    }
}
