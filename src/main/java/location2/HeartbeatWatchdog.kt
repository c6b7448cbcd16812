/*
 * Closes a location flow when its heartbeat timestamp, which is updated elsewhere, goes stale. It
 * wakes once per timeout period and compares the time since the last heartbeat against the
 * timeout.
 */
package location2

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicLong

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

import org.slf4j.Logger

class HeartbeatWatchdog(
    private val timeoutMillis: Long,
    private val lastHeartbeat: AtomicLong,
    private val source: LocationSource,
    private val collector: ProducerScope<LocationReport>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        try {
            // Closes the flow once no data has arrived within the timeout
            while (scope.isActive) {
                // The watchdog sleeps a full period between checks, so a stall is caught between
                // one and two periods after the last heartbeat. For example, with a 10000 ms
                // timeout and a heartbeat 1000 ms after a check, the next check sees 9000 ms and
                // keeps waiting, and the check after that sees 19000 ms and closes.
                delay(timeoutMillis)
                val now = System.currentTimeMillis()
                val last = lastHeartbeat.get()
                if (now - last > timeoutMillis) {
                    val logger = source.logger.delegate as Logger
                    if (logger.isWarnEnabled) {
                        logger.warn("${source.name} timed out after ${timeoutMillis}ms")
                    }
                    collector.close()
                    break
                }
            }

        } catch (e: CancellationException) {
            val logger = source.logger.delegate as Logger
            if (logger.isWarnEnabled) {
                logger.warn("Heartbeat check was cancelled.", e)
            }
        }
    }
}
