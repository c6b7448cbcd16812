package location2

import android.content.ContentValues
import android.location.Location
import java.util.concurrent.atomic.AtomicLong

import kotlinx.coroutines.channels.ProducerScope

import net.quaritor.talrovex.DataReceiverContentProvider
import net.quaritor.talrovex.utils.McUtils

/**
 * Registered with the data receiver under the agent collector's path: each location the
 * device agent inserts is parsed by McUtils, sent into [updates] and stamps
 * [lastUpdateTime], which the heartbeat watchdog of the same flow checks.
 */
class HeartbeatLocationListener(
    val source: LocationSource,
    val lastUpdateTime: AtomicLong,
    val updates: ProducerScope<LocationReport>
) : DataReceiverContentProvider.Listener {

    override fun onDataReceived(data: ContentValues?) {
        if (data == null) return
        source.logger.debug { "Location received by ${source.name}: $data" }
        val location = McUtils.parseLocation(data)
        if (location == null) {
            source.logger.warn { "Received null or unparseable location data from the device agent." }
            return
        }
        lastUpdateTime.set(System.currentTimeMillis())
        val report = LocationReport(Location(location))
        report.location.provider = "MobiControl"
        updates.trySend(report)
    }
}
