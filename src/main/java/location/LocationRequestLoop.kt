/*
 * Subscribes to a stream of location updates at a given interval and passes each location to the
 * provider's storeLocation until the coroutine is cancelled.
 */
package location

import location2.LocationCriteria
import location2.LocationManager2
import kotlinx.coroutines.flow.map

class LocationRequestLoop(
    private val intervalMillis: Long,
    private val provider: LocationProvider,
) {
    suspend fun run() {
        // Copies the default criteria with this loop's interval and the value 8.
        val criteria = LocationCriteria.copy(LocationCriteria.defaultCriteria, intervalMillis, 8)
        // Collection suspends for as long as updates arrive and ends only on cancellation, which
        // is how unsubscribe stops it.
        LocationManager2.observeLocation(criteria)
            .map { fix -> fix.location }
            .collect { location ->
                provider.storeLocation(location)
            }
    }
}
