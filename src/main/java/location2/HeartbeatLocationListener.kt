package location2

import java.util.concurrent.atomic.AtomicLong

import kotlinx.coroutines.channels.ProducerScope

/**
 * Registered with the data receiver under the agent collector's path: the receiver sends each
 * location the MobiControl agent inserts into [updates] and stamps [lastUpdateTime], which the
 * heartbeat watchdog of the same flow checks.
 */
class HeartbeatLocationListener(
    val source: LocationSource,
    val lastUpdateTime: AtomicLong,
    val updates: ProducerScope<LocationReport>
)
