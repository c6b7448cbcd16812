package setup

import android.app.Application

/**
 * Nothing of this kind in this program: it has no WorkManager workers; its periodic work runs on
 * FixedTimeScheduler, started in onCreate.
 */
object WorkerSetup {
    fun init(application: Application) {
    }
}
