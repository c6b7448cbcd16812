package notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import net.quaritor.talrovex.R
import net.quaritor.talrovex.utils.AppGlobals

/**
 * The agent's notification channel (API 26 and later): the service's ongoing notification and the
 * agent's alerts are posted on it. Callers run prepare, createChannel and configureChannel, hand
 * the channel to NotificationManager, then build on it with createBuilder.
 */
object NotificationHelper {
    const val CHANNEL_ID = "talrovex_agent"

    private var channelName: CharSequence = ""
    private var channelDescription: String = ""

    /**
     * Reads the channel's texts in the current locale, so a language change shows on the next
     * registration (registering an existing id only updates its name and description).
     */
    fun prepare() {
        val context = AppGlobals.applicationContext
        channelName = context.getString(R.string.talrovex_agent)
        channelDescription = context.getString(R.string.notification_channel)
    }

    /**
     * Low importance: the ongoing service notification makes no sound and does not peek.
     */
    fun createChannel(): NotificationChannel =
        NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW)

    fun configureChannel(channel: NotificationChannel) {
        channel.description = channelDescription
        channel.setShowBadge(false)
    }

    fun createBuilder(context: Context): NotificationCompat.Builder =
        NotificationCompat.Builder(context, CHANNEL_ID)
}
