package location2

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.content.ContextCompat

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.withTimeoutOrNull

import net.quaritor.talrovex.utils.TalroVexUtils

/**
 * Location source backed by the Play services fused provider. It is available when Play services
 * answer and location permission is granted (from API 29 background location too); the client is
 * made on first use.
 */
class FusedLocationSource(private val context: Context) : LocationSource2 {

    val logger = TalroVexUtils.createLogger(FusedLocationSource::class.java)

    val client: Lazy<FusedLocationProviderClient> =
        lazy { LocationServices.getFusedLocationProviderClient(context) }

    override fun getName(): String = "FusedLocationProvider"

    override fun isAvailable(): Boolean {
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) {
            return false
        }
        // Fine location is enough; coarse is checked only when fine is missing.
        if (!granted(Manifest.permission.ACCESS_FINE_LOCATION) && !granted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return false
        }
        return Build.VERSION.SDK_INT < 29 || granted(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    }

    private fun granted(permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    override suspend fun getFreshLocation(criteria: LocationCriteria): LocationReport? {
        if (!isAvailable()) {
            logger.warn("getFreshLocation called but $name is not available.")
            return null
        }
        // A zero or negative timeout falls back to 10000 ms.
        val timeout = if (criteria.timeout > 0L) criteria.timeout else 10_000L
        return withTimeoutOrNull(timeout) { FusedFreshLocation(criteria, this@FusedLocationSource).invoke(this) }
    }

    override fun observeLocation(criteria: LocationCriteria): Flow<LocationReport> =
        callbackFlow(FusedLocationRequest(this, criteria))
}
