package app.battery3

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import net.quaritor.talrovex.utils.DeviceInfo

/**
 * Registers a SystemEventReceiver for battery broadcasts on behalf of the provider.
 *
 * Order:
 * 1. CREATE receiver
 * 2. REGISTER it
 * 3. Then wait until the channel is closed
 */
internal suspend fun BatteryProviderImpl.batteryReceiver(scope: ProducerScope<Intent>) {

    // SystemEventReceiver's kind 3 (R8's merged receiver): each broadcast goes into the channel.
    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            scope.trySend(intent)
        }
    }

    // Registration comes before awaitClose so the receiver feeds the channel for its whole life.
    DeviceInfo.registerReceiverCompat(
        application,
        receiver,
        IntentFilter(Intent.ACTION_BATTERY_CHANGED)
    )
    // DataCallback's kind 13 (R8's merged lambda): the receiver is unregistered.
    val onClose = { application.unregisterReceiver(receiver) }
    // Suspends until the channel closes or the collector is cancelled, then runs onClose.
    scope.awaitClose(onClose)
}
