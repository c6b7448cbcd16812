package services

import app.dds.MabsBatteryController
import app.liveview.CheckInHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Starts the configuration sync: CheckInHelper's controllerScope, in which configurations are
 * requested and applied (a ContextScope, the type its Java readers take). Its maps and lists have
 * no locks, so the scope runs one task at a time. MabsBatteryController's config push runs in it.
 */
class SyncController {
    companion object {
        fun startSync() {
            CheckInHelper.controllerScope =
                w6.c_2(SupervisorJob() + Dispatchers.Default.limitedParallelism(1))
            MabsBatteryController.controllerScope = CheckInHelper.controllerScope
        }
    }
}
