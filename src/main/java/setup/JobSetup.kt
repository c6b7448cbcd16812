package setup

import android.app.Application

/**
 * Nothing of this kind in this program: it schedules no JobScheduler jobs; its timed tasks go to
 * FixedTimeScheduler, started in onCreate.
 */
object JobSetup {
    fun schedule(application: Application) {
    }
}
