package net.quaritor.talrovex.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.adminmode.ServiceScheduler
import net.quaritor.talrovex.utils.TalroVexUtils

/**
 * Starts the agent service after the device boots. TalroVexService enables this receiver when it
 * is created and disables it when it is told to stop, so only an agent that was running comes
 * back after a reboot.
 */
class StartServiceAtBootReceiver : BroadcastReceiver() {
    private val logger = TalroVexUtils.createLogger(StartServiceAtBootReceiver::class.java)

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Intent.ACTION_BOOT_COMPLETED) return
        logger.info { "Boot completed, starting the service" }
        ServiceScheduler.startServiceCompat(context)
    }
}
