/*
 * Streams platform location updates for the provider that matches the requested accuracy into a
 * producer scope, through a listener registered on the main looper. The scope closes without a
 * cause when the source is unavailable or no provider matches, and closes with the exception when
 * the request is rejected. Otherwise it stays open until the collector stops, and then the
 * listener is removed.
 */
package location2

import android.os.Looper

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

import org.slf4j.Logger

class LocationUpdatesRequest(
    private val source: AndroidLocationProvider,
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
        val listener = CallbackLocationListener(source, t6.u_2.of(scope))
        val provider = source.getProviderName(config.accuracy)
        if (provider != null) {
            try {
                // A minimum distance of 0 means updates are limited only by the interval.
                source.getLocationManager().requestLocationUpdates(provider, config.interval, 0f, listener, Looper.getMainLooper())
            } catch (e: IllegalArgumentException) {
                val logger = source.logger.delegate as Logger
                if (logger.isWarnEnabled) {
                    logger.warn("${source.name} was disabled during request: ${e.message}", e)
                }
                // Closes with the cause, so the collector sees the failure.
                scope.close(e)
            }
        } else {
            val logger = source.logger.delegate as Logger
            if (logger.isWarnEnabled) {
                logger.warn("No location provider available")
            }
            scope.close()
        }

        // This line is also reached after the closes above, so removing the listener is attempted
        // whatever happened earlier.
        scope.awaitClose { source.getLocationManager().removeUpdates(listener) }
    }
}
