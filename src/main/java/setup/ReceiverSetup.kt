package setup

import android.app.Application
import android.content.Intent
import android.content.IntentFilter
import app.cache.cleanup.ScreenStateHolder

/**
 * The Application's receivers: the screen-off receiver, which feeds ScreenStateHolder's flow
 * (a system broadcast, so it is received only when registered at run time). The service registers
 * its command and data receivers itself; the others are declared in the manifest.
 */
object ReceiverSetup {
    fun register(application: Application) {
        application.registerReceiver(ScreenStateHolder.screenOffReceiver, IntentFilter(Intent.ACTION_SCREEN_OFF))
    }
}
