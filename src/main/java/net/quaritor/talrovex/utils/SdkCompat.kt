package net.quaritor.talrovex.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

object SdkCompat {
    fun isAtLeast(sdk: Int): Boolean = SdkInfo.isAtLeast(sdk)

    /**
     * Registers a runtime receiver. From API 33 a runtime receiver must say whether other apps may
     * reach it; the agent's receivers take commands and data sent from outside the app, so they
     * are exported. Older releases take no flag.
     */
    fun registerReceiver(
        context: Context,
        receiver: BroadcastReceiver?,
        filter: IntentFilter
    ): Intent? {
        return if (isAtLeast(Build.VERSION_CODES.TIRAMISU)) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            context.registerReceiver(receiver, filter)
        }
    }
}
