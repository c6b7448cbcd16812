/*
 * Streams continuous fused location updates into a producer scope at the criteria's interval and
 * priority, through a callback adapter that receives each update. The scope closes at once when
 * the source is unavailable, and closes with the error when the request fails. Otherwise it stays
 * open until the collector stops, and then the callback is unregistered.
 */
package location2

import android.os.Looper

import com.google.android.gms.location.LocationRequest

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

import org.slf4j.Logger

import fused.LocationCallbackAdapter

class FusedLocationRequest(
    private val source: FusedLocationSource,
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

        val priority = LocationUtils.accuracyToPriority(config)
        val request = LocationRequest.Builder(priority, config.interval).build()

        val callback = LocationCallbackAdapter(source, scope)
        val client = source.client.value

        // The task completes asynchronously, and a failure closes the channel with its cause,
        // which lets the awaitClose below return.
        client.requestLocationUpdates(request, callback, Looper.getMainLooper())
            .addOnFailureListener { e ->
                val logger = source.logger.delegate as Logger
                if (logger.isErrorEnabled) {
                    logger.error("Failed to request location updates from ${source.name}.", e)
                }
                scope.close(e)
            }

        scope.awaitClose { source.client.value.removeLocationUpdates(callback) }
    }
}
