package setup

import android.app.Application

/**
 * Nothing of this kind in this program: the agent's channel is registered by TalroVexService
 * (NotificationHelper) when it starts, the alert and chat channels by their notifiers.
 */
object ChannelSetup {
    fun create(application: Application) {
    }
}
