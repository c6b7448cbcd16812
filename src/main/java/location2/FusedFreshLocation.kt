/*
 * Asks the fused location client for one current location, at a priority derived from the accuracy
 * criteria. The result becomes a report whose location is marked with the provider "Fused".
 * Failures and cancellation are logged and return null. The cancellation token is cancelled on
 * every exit, so a request left pending by an abandoned await ends with the call.
 */
package location2

import android.location.Location

import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.tasks.CancellationTokenSource

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.tasks.await

import org.slf4j.Logger

class FusedFreshLocation(
    private val config: LocationCriteria,
    private val source: FusedLocationSource
) : suspend (CoroutineScope) -> LocationReport? {
    override suspend fun invoke(scope: CoroutineScope): LocationReport? {
        val cancellationTokenSource = CancellationTokenSource()
        try {
            val priority = LocationUtils.accuracyToPriority(config)

            // A cached location up to 10000 ms old may satisfy the request instead of a new fix.
            val request = CurrentLocationRequest.Builder()
                .setMaxUpdateAgeMillis(10000L)
                .setPriority(priority)
                .build()

            val location = source.client.value
                .getCurrentLocation(request, cancellationTokenSource.token)
                .addOnFailureListener { e ->
                    val logger = source.logger.delegate as Logger
                    if (logger.isWarnEnabled) {
                        logger.warn("${source.name} current location task failed.", e)
                    }
                }
                .await()
            if (location != null) {
                // The Location is copied before its provider is renamed, which leaves the client's
                // object unchanged.
                val report = LocationReport(Location(location)).also {
                    it.location.provider = "Fused"
                }
                return report
            } else {
                return null
            }

        } catch (e: CancellationException) {
            val logger = source.logger.delegate as Logger
            if (logger.isWarnEnabled) {
                logger.warn("${source.name} fresh location request was cancelled or timed out.", e)
            }
            return null
        } catch (e: Exception) {
            val logger = source.logger.delegate as Logger
            if (logger.isErrorEnabled) {
                logger.error("Failed to get fresh location from ${source.name}.", e)
            }
            return null
        } finally {
            // Releases the pending request in every outcome
            cancellationTokenSource.cancel()
        }
    }
}
