package analytics

import android.app.Application
import app.battery.SurfEventRecorder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import net.quaritor.talrovex.wrappers.xts.XtsWrapper

/**
 * Starts the web analytics of the Surf app: every XTS event goes to SurfEventRecorder, which
 * stores the Surf app's page visits and errors.
 */
object AnalyticsSetup {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun start(application: Application) {
        scope.launch { XtsWrapper.events.collect(SurfEventRecorder) }
    }
}
