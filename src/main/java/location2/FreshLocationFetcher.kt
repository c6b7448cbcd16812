/*
 * Fetches one current location report from the platform location manager for the provider that
 * matches the requested accuracy, or returns null when no provider is enabled. On API 30 and above
 * it asks for a single current location with a cancellation signal. Below that it requests one
 * update through a listener that removes itself. Both paths suspend until a result arrives, and
 * cancelling the coroutine also cancels the platform request.
 */
package location2

import android.annotation.TargetApi
import android.location.Location
import android.location.LocationListener
import android.os.CancellationSignal
import android.os.Looper

import androidx.core.content.ContextCompat

import kotlin.coroutines.resume

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

import org.slf4j.Logger

import net.quaritor.talrovex.utils.DeviceInfo

class FreshLocationFetcher(
    private val source: AndroidLocationProvider,
    private val config: LocationCriteria
) : suspend (CoroutineScope) -> LocationReport? {
    @TargetApi(30)
    override suspend fun invoke(scope: CoroutineScope): LocationReport? =
        if (DeviceInfo.isAtLeastSdk(30)) {
            // The provider is looked up on each call, so a provider disabled since the last call
            // leads to the null result below.
            val provider = source.getProviderName(config.accuracy)
            val executor = ContextCompat.getMainExecutor(source.context)
            if (provider == null) {
                val logger = source.logger.delegate as Logger
                if (logger.isWarnEnabled) {
                    logger.warn("getFreshLocationAPI30 could not find an enabled provider.")
                }
                null
            } else {
                suspendCancellableCoroutine<LocationReport?> { continuation ->
                    val cancellationSignal = CancellationSignal()
                    // Cancelling the coroutine cancels the platform request, so no result is
                    // delivered after the caller has left.
                    continuation.invokeOnCancellation { cancellationSignal.cancel() }
                    val consumer = LocationConsumer(r6.h_2.of(continuation), source)

                    // The consumer is called on the main thread through the executor taken above.
                    source.getLocationManager().getCurrentLocation(provider, cancellationSignal, executor, consumer)
                }
            }
        } else {

            val provider = source.getProviderName(config.accuracy)
            if (provider == null) {
                val logger = source.logger.delegate as Logger
                if (logger.isWarnEnabled) {
                    logger.warn("getFreshLocationLegacy could not find an enabled provider.")
                }
                null
            } else {
                suspendCancellableCoroutine<LocationReport?> { continuation ->
                    lateinit var legacyListener: LocationListener
                    // The listener is declared lateinit first so that its own body and the
                    // cancellation handler can both refer to this same instance when removing it.
                    legacyListener = object : LocationListener {
                        override fun onLocationChanged(location: Location) {
                            // The listener removes itself before resuming, so a single fix does
                            // not leave updates registered.
                            source.getLocationManager().removeUpdates(legacyListener)
                            continuation.resume(LocationReport(location))
                        }
                    }
                    continuation.invokeOnCancellation { source.getLocationManager().removeUpdates(legacyListener) }
                    // If the request throws, for example because the provider was disabled after
                    // the lookup, the listener is dropped and the caller gets null instead of an
                    // exception.
                    try {
                        source.getLocationManager().requestSingleUpdate(provider, legacyListener, Looper.getMainLooper())
                    } catch (e: Exception) {
                        source.getLocationManager().removeUpdates(legacyListener)
                        continuation.resume(null)
                    }
                }
            }
        }
}
