package app.battery3

import android.content.Intent
import android.content.IntentFilter
import app.adminmode.SystemEventReceiver
import app.network.DataCallback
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

    val receiver = SystemEventReceiver(scope, 3)

    // Registration comes before awaitClose so the receiver feeds the channel for its whole life.
    DeviceInfo.registerReceiverCompat(
        application,
        receiver,
        IntentFilter(Intent.ACTION_BATTERY_CHANGED)
    )
    val onClose = DataCallback(this, 13, receiver)
    // Suspends until the channel closes or the collector is cancelled, then runs onClose.
    scope.awaitClose(onClose)
}
