/*
 * Requests one fresh location from the service using the default criteria and passes its nullable
 * result through.
 */
package location2

import kotlinx.coroutines.CoroutineScope

class LocationRequestRunner(
    private val source: LocationService
) : suspend CoroutineScope.() -> LocationReport? {
    override suspend fun invoke(scope: CoroutineScope): LocationReport? =
        source.getFreshLocation(LocationCriteria.DEFAULT)
}
