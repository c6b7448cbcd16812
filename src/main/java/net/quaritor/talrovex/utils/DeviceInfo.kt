package net.quaritor.talrovex.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Build

/**
 * Platform checks of the running device.
 */
object DeviceInfo {
    @JvmStatic
    fun isAtLeastSdk(version: Int): Boolean = Build.VERSION.SDK_INT >= version

    /**
     * Registers a receiver for system broadcasts; from API 33 the receiver must say whether other
     * apps may reach it, and these broadcasts come from the system, so it is not exported.
     */
    @JvmStatic
    fun registerReceiverCompat(context: Context, receiver: BroadcastReceiver, filter: IntentFilter) {
        if (isAtLeastSdk(Build.VERSION_CODES.TIRAMISU)) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(receiver, filter)
        }
    }
}
