/*
 * Top-level helpers for location and Wi-Fi flows. They merge connection status into WiFiInfo and
 * pick device or host coordinates, falling back when the coordinates are missing. They also
 * measure the distance between two points, match devices by group or name, and maintain the list
 * of location subscriptions. The failure loggers rethrow cancellation before logging, so a
 * cancelled flow stops quietly instead of being reported as an error.
 */
package app.network

import java.util.concurrent.CancellationException

import app.devices.DeviceInfo
import app.devices.SummaryDetail
import app.battery.LocationCollector
import app.wifi.LocationMonitor
import java.util.Locale
import location2.LocationCriteria
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import net.quaritor.talrovex.finddevice.models.DeviceData
import net.quaritor.talrovex.providers.network.ConnectionStatus
import net.quaritor.talrovex.providers.network.WiFiInfo
import net.quaritor.talrovex.utils.AppHelper

import org.slf4j.Logger

// R8's combine and completion steps of this name are app/network/LocationFlowCoroutine.java,
// which hands on to these bodies.

   fun status(status: ConnectionStatus, info: WiFiInfo): WiFiInfo {
        // copy keeps every other WiFiInfo field and overwrites only these four with the status
        // values.
        return info.copy(
            type = status.type,
            primaryInternalIP = status.primaryInternalIP,
            isMetered = status.isMetered,
            lastActiveType = status.lastActiveType
        )
    }


   fun format(holder: LocationCollector, t: Throwable ) {
        if (t is CancellationException) throw t
        (holder.log.logger as Logger).takeIf { it.isErrorEnabled }?.error(
            "Location flow failed unexpectedly, in ${holder.name}.", t
        )
    }

   internal fun monitorFailed(monitor: LocationMonitor, t: Throwable) {
        if (t is CancellationException) throw t
        (monitor.log.logger as Logger).takeIf { it.isErrorEnabled }?.error(
            "Location flow failed unexpectedly, in BaseLocationMonitor.", t
        )
    }

    /**
     * A blank query gives an empty list rather than every device. Matching is exact and
     * case-insensitive, not a substring match.
     */
    fun filter(devices: Map<String, DeviceInfo>, query: String): List<DeviceInfo> =
        if (query.isBlank()) emptyList()
        else devices.values.filter {
            it.group.equals(query, ignoreCase = true) || it.name.equals(query, ignoreCase = true)
        }.sortedWith(compareBy { it.name.lowercase(Locale.ROOT) }).take(100)

    fun summary(summary: SummaryDetail, fallback: Triple<Double, Double, Double>): Triple<Double, Double, Double> {
        val deviceLocation = DeviceData(loc = summary.deviceLocation).locCoordinates

        // The third component is always 0.0 here. For example, coordinates (51.5, -0.1) become
        // (51.5, -0.1, 0.0). Without coordinates, the whole fallback triple is returned.
        if (deviceLocation != null) {
            return Triple(deviceLocation.first, deviceLocation.second, 0.0)
        }
        return fallback
    }

    fun hostLocation(summary: SummaryDetail, fallback: Pair<Double, Double>): Pair<Double, Double> {
        // Null coordinates fall back. Present ones are returned even if they are (0.0, 0.0).
        return DeviceData(loc = summary.hostLocation).locCoordinates ?: fallback
    }


   /**
    * Only the first two components of a are used. Its third is ignored. While either position is
    * still the finder's 0.0 placeholder, no location is known: no reading (null), which the
    * smoothing skips.
    */
   fun log(a: Triple<Double, Double, Double>, b: Pair<Double, Double>): Double? {
        // && binds tighter than ||, so only a point with both coordinates 0.0 counts as unknown. A
        // point such as (0.0, 12.5) is still measured.
        if (a.first == 0.0 && a.second == 0.0 || b.first == 0.0 && b.second == 0.0) return null
        return AppHelper.distanceBetween(a.first, a.second, b.first, b.second)
    }

   fun unsubscribed(
        subscriptions: MutableStateFlow<List<LocationCriteria>>,
        log: Logger,
        criteria: LocationCriteria?
    ) {
        // A null criteria skips the removal but is still logged.
        if (criteria != null) {
            // update reapplies the change if the flow was modified concurrently. List minus
            // removes only the first equal entry.
            subscriptions.update { it - criteria }
        }
        if (log.isInfoEnabled) {
            log.info("Unsubscribed from location with criteria: $criteria")
        }
    }

   /**
    * This only logs. Nothing is retried or resubscribed here.
    */
   fun streamFailed(log: Logger, criteria: LocationCriteria?, t: Throwable) {
        if (log.isErrorEnabled) {
            log.error(
                "Location stream for criteria $criteria has failed permanently after all retries. Will try again later.",
                t
            )
        }
    }

