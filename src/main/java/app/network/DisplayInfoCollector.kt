/*
 * Wraps a telephony display-info callback in a cold callbackFlow: the permission and API-level
 * checks run first, registration happens on the main thread, and awaitClose suspends until the
 * collector cancels, then unregisters the same callback instance. Every early exit sends a value
 * before closing, so a collector receives one item even on failure.
 */
package app.network

import android.Manifest
import android.os.Build
import androidx.annotation.RequiresPermission
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.withContext
import net.quaritor.talrovex.utils.DeviceInfo

/**
 * Emits telephony display info updates reported through a telephony callback.
 * Emits 0 and closes when the permission is missing or the API level is below 31.
 */
@RequiresPermission(Manifest.permission.READ_PHONE_STATE)
internal fun CellularNetworkProvider.observeDisplayInfo(): Flow<Int> =
    callbackFlow {
        if (!hasTelephonyPermission()) {
            trySend(0)
            close(SecurityException("Missing READ_PHONE_STATE permission or no telephony feature"))
            return@callbackFlow
        }
        if (!DeviceInfo.isAtLeastSdk(Build.VERSION_CODES.S)) {
            trySend(0)
            close()
            return@callbackFlow
        }

        val callback =
            if (DeviceInfo.isAtLeastSdk(Build.VERSION_CODES.S)) {
                DisplayInfoCallback(t6.u_2.of(this))
            } else {
                null
            }
        if (callback != null) {
            try {
                // A SecurityException from registration ends the flow with 0 and that exception as
                // the cause, and nothing is left registered.
                withContext(Dispatchers.Main.immediate) { registerTelephonyCallback(callback) }
            } catch (e: SecurityException) {
                logWrapper.w(e) { "registerTelephonyCallback failed for display info" }
                trySend(0)
                close(e)
                return@callbackFlow
            }
        }

        awaitClose { callback?.let { unregisterTelephonyCallback(it) } }
    }
