package net.quaritor.talrovex.utils.battery

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import unnamed.BatteryData
import unnamed.EventDispatcher

/**
 * Receives battery change broadcasts and dispatches them as battery data events.
 */
class BatteryReceiver {
    /**
     * One instance is kept so that unregister removes the same receiver that register added.
     */
    private val receiver = BatteryBroadcastReceiver()

    fun register(context: Context) {
        context.registerReceiver(receiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    }

    fun unregister(context: Context) {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException.
            // Swallowing it makes repeated or early calls harmless.
            context.unregisterReceiver(receiver)
        } catch (_: IllegalArgumentException) {
            //ignore
        }
    }

    /**
     * poll for the current battery level
     */
    fun pollBatteryState(context: Context) {
        // A null receiver registers nothing and returns the last sticky battery intent. If no such
        // broadcast exists yet, nothing is dispatched.
        context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))?.apply {
            // The extra marks this intent as polled, so it can be told apart from a real
            // broadcast.
            putExtra("isPolled", true)
            receiver.onReceive(context, this)
        }
    }

    inner class BatteryBroadcastReceiver : BroadcastReceiver() {

        /**
         * Receive message
         *
         * @param context the context in which the receiver is running
         * @param intent the intent from the broadcast event
         */
        override fun onReceive(context: Context, intent: Intent) {
            // The timestamp is taken when the intent is handled, so a polled sticky intent gets
            // the poll time.
            val curDateTime = System.currentTimeMillis()
            val batteryData = BatteryData(curDateTime, intent)
            EventDispatcher.getInstance().dispatch(batteryData)
        }
    }

    companion object
}
