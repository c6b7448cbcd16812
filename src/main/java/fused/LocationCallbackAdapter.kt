package fused

import android.location.Location

import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult

import kotlinx.coroutines.channels.ProducerScope

import location2.FusedLocationSource
import location2.LocationReport

/**
 * Hands each location of a fused result to the flow as a report on a copy, marked "Fused".
 */
class LocationCallbackAdapter(
    private val source: FusedLocationSource,
    private val scope: ProducerScope<LocationReport>
) : LocationCallback() {
    override fun onLocationResult(result: LocationResult) {
        for (location in result.locations) {
            val logger = source.logger.delegate
            if (logger.isDebugEnabled) {
                logger.debug("Location received by ${source.name}: $location")
            }
            scope.trySend(LocationReport(Location(location)).also { it.location.provider = "Fused" })
        }
    }
}
