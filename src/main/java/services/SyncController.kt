package services

import app.liveview.CheckInHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Starts the configuration sync: CheckInHelper's controllerScope, in which configurations are
 * requested and applied. Its maps and lists have no locks, so the scope runs one task at a time.
 */
class SyncController {
    companion object {
        fun startSync() {
            CheckInHelper.controllerScope = CoroutineScope(SupervisorJob() + Dispatchers.Default.limitedParallelism(1))
        }
    }
}
