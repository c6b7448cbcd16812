/*
 * Tracks the device location in two ways that share lastLocation under lock. start launches a
 * long-running observer that stores each fix at new coordinates. On the first start after
 * construction or stop, it also launches a five-second fallback that dispatches an empty location
 * if no fix has arrived. collect asks for a fresh fix and falls back to the stored one, and
 * lastKnownLocation exposes the stored fix. A latitude of exactly 0.0 is treated throughout as "no
 * location yet". stop cancels the coroutines and clears subscribed so the next start re-arms the
 * fallback.
 */
package app.wifi

import android.location.Location
import app.finddevice.FindEventData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import monitors.FindMonitor
import location2.LocationCriteria
import location2.LocationManager2
import net.quaritor.talrovex.utils.createLogger
import net.quaritor.talrovex.utils.minutesToMillis
import org.json.JSONObject
import wifi.MonitorType
import location2.LocationReport as ProviderLocation

internal class LocationMonitor(
    override val type: MonitorType,
    coroutineDispatcher: CoroutineDispatcher
) : FindMonitor {

    companion object {

        @Volatile
        @JvmField
        var instance: LocationMonitor? = null

        @JvmStatic
        fun locationJson(locString: String): JSONObject = JSONObject().put("loc", locString)
    }

    internal val log = createLogger(LocationMonitor::class.java)

    private val lock = Any()

    /**
     * This placeholder has latitude 0.0, which the checks in start, collect and lastKnownLocation
     * read as "no fix received".
     */
    private var lastLocation = Location("NONE").apply {
        time = 0L
        speed = 0.0f
    }

    private val scope = CoroutineScope(coroutineDispatcher)

    private var subscribed = false

    private var dispatcher: ((FindEventData) -> Unit)? = null

    override
    fun subscribe(dispatch: ((FindEventData) -> Unit)?) {
        dispatcher = dispatch
    }

    override fun start(frequency: Float) {
        // Cancelling the previous observer and any pending fallback keeps repeated start calls
        // from running two collectors on the same state.
        scope.coroutineContext.cancelChildren()
        // Read here: subscribed is set below, before the launched block runs.
        val firstStart = !subscribed
        scope.launch {
            // safety net to ensure a location is always reported
            if (firstStart) {
                launch {
                    delay(5000L)
                    // Check if we have no last known location (e.g initially zero)
                    synchronized(lock) {
                        if (lastLocation.latitude == 0.0) {
                            log.info("No location received (likely disabled)")
                            dispatcher?.invoke(
                                FindEventData(
                                    type,
                                    locationJson(""),
                                )
                            )
                        }
                    }
                }
            }
            // Frequency is in minutes and truncated, e.g. 2.7 becomes 2, which gives 120000 ms; a
            // value below 1 gives 0.
            val duration = minutesToMillis(frequency.toInt())
            log.info("starting location at frequency: ${duration}ms")
            LocationManager2.observeLocation(
                LocationCriteria.copy(LocationCriteria.defaultCriteria, duration, 14)
            )
                .distinctUntilChanged(::significantChange)
                .catch { }
                .collect { fix ->
                    synchronized(lock) {
                        lastLocation = fix.location
                    }
                }
        }
        subscribed = true
        log.debug("Location monitor started")
    }

    override suspend fun collect(): JSONObject {
        log.debug("Location monitor collect")
        if (!LocationManager2.isAvailable()) {
            log.info("Location provider not available")
            return locationJson("")
        }

        val criteria = LocationCriteria.copy(LocationCriteria.defaultCriteria, 0L, 7)
        // A null result leaves the stored location unchanged below, so collect can still report
        // the observer's last fix.
        val location = LocationManager2.getFreshLocation(criteria)
        return synchronized(lock) {
            lastLocation = location?.location ?: lastLocation
            val latitude = lastLocation.latitude
            val longitude = lastLocation.longitude
            // Both coordinates must be zero for an empty report; otherwise, for example, 52.1 and
            // 4.3 yield {"loc":"52.1,4.3"}.
            if (latitude == 0.0 && longitude == 0.0) {
                locationJson("")
            } else {
                locationJson(
                    "$latitude,$longitude"
                )
            }
        }
    }

    override
    fun stop() {
        scope.coroutineContext.cancelChildren()
        subscribed = false
        log.debug("Location monitor stopped")
    }

    fun lastKnownLocation(): Location? {
        synchronized(lock) {
            // The returned object is the same instance held under the lock, not a copy.
            return if (lastLocation.latitude == 0.0) null else lastLocation
        }
    }

    // Fixes at the same coordinates count as equivalent.
    private fun significantChange(previous: ProviderLocation, current: ProviderLocation): Boolean =
        previous.location.latitude == current.location.latitude &&
            previous.location.longitude == current.location.longitude
}
