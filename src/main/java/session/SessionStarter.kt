package session

import android.app.Application
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import net.quaritor.talrovex.messenger.handlers.LiveViewHandler

/**
 * Starts the LiveView sessions' handler: LiveViewHandler gets the scope its requests (the XT
 * schema discovery) run in.
 */
object SessionStarter {
    fun start(application: Application) {
        LiveViewHandler.coroutineScope = w6.c_2(SupervisorJob() + Dispatchers.IO)
    }
}
