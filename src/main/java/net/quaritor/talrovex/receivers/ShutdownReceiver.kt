package net.quaritor.talrovex.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import net.quaritor.talrovex.utils.DateUtils
import org.slf4j.LoggerFactory

/**
 * This class is responsible for logging the date and time of any device shutdown.
 */
class ShutdownReceiver : BroadcastReceiver() {
    private val logger = LoggerFactory.getLogger(ShutdownReceiver::class.java)

    /**
     * receive broadcast message
     */
    override fun onReceive(context: Context, intent: Intent) {
        // Either of these two actions counts as a shutdown. Any other action is ignored.
        if (intent.action == Intent.ACTION_SHUTDOWN || intent.action == "android.intent.action.QUICKBOOT_POWEROFF") {
            logger.info("Device shutdown at " + DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"))
        }
    }
}
