package setup

import android.app.Application

/**
 * Nothing of this kind in this program: each notification's owner sets up its own channel and
 * notifications (the service's ongoing one through NotificationHelper, the find-device alerts,
 * the chat messages).
 */
object NotificationSetup {
    fun setup(application: Application) {
    }
}
