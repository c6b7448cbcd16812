/*
 * Builds a coroutine body that observes locations with the tracker's timeout and drops each
 * location that significantChange judges equivalent to the last one passed on. It ignores upstream
 * errors and hands the rest to onLocationChanged until the flow ends.
 */
package app.watch

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import location2.LocationCriteria
import location2.LocationManager2

fun LocationTracker.SignificantChangeCollector(): suspend CoroutineScope.() -> Unit = {
    val criteria = LocationCriteria.defaultCriteria.copy(timeoutMillis = timeoutMillis)

    val locationFlow = LocationManager2.observeLocation(criteria)

    // significantChange decides which consecutive locations count as equivalent
    val filterFlow = locationFlow.distinctUntilChanged(this@SignificantChangeCollector::significantChange)

    val finalFlow = filterFlow.catch { }

    finalFlow.collect { location -> onLocationChanged(location) }
}
