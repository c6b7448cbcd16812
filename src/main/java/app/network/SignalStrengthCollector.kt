/*
 * Wraps signal strength callbacks in a cold callbackFlow; registerSignalStrengthCallback is given
 * the producer scope itself and returns a session, which awaitClose hands to
 * unregisterTelephonyCallback once the collector cancels.
 */
package app.network

import android.Manifest
import androidx.annotation.RequiresPermission
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.withContext

/**
 * Emits signal strength updates reported through a telephony callback.
 * Emits [Int.MAX_VALUE] and closes when the callback cannot be registered.
 */
@RequiresPermission(Manifest.permission.READ_PHONE_STATE)
internal fun CellularNetworkProvider.observeSignalStrength(): Flow<Int> =
    callbackFlow {
        if (!hasTelephonyPermission()) {
            trySend(Int.MAX_VALUE)
            close(SecurityException("Missing READ_PHONE_STATE permission or no telephony feature"))
            return@callbackFlow
        }

        val session =
            try {
                // Registration runs on Main.immediate; a SecurityException here closes the flow
                // with the caught exception, while a missing permission closes with a newly built
                // one.
                withContext(Dispatchers.Main.immediate) { registerSignalStrengthCallback(this@callbackFlow) }
            } catch (e: SecurityException) {
                logWrapper.w(e) { "registerTelephonyCallback failed for signal strength" }
                trySend(Int.MAX_VALUE)
                close(e)
                return@callbackFlow
            }

        awaitClose { unregisterTelephonyCallback(session) }
    }
