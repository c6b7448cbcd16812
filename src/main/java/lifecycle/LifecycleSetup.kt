package lifecycle

import android.app.Application

/**
 * Nothing of this kind in the built program: the first commit's one activity-lifecycle observer,
 * diagnostics.ForegroundTracker (registered by InsightCollector), belongs to the metrics chain
 * that stays out of the build; the screens and the service handle their own lifecycles.
 */
object LifecycleSetup {
    fun attach(application: Application) {
    }
}
