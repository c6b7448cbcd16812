package app.dds

import app.connection.ConnectionState
import app.connection.MessengerConnection
import app.settings.store.CookerStateStore
import kotlinx.coroutines.flow.FlowCollector
import net.quaritor.talrovex.utils.DateUtils

/**
 * The cook check on a connection change (LiveViewDispatcher's case 2). Runs on any authenticated
 * state. If more than two periods have passed since the last recorded cook, or none is recorded,
 * the due time is the current period boundary; otherwise it is the last cook plus one period.
 */
private val passiveRefreshHandler = FlowCollector<Any?> { status ->
    if (!(status as ConnectionState).isNotAuthenticated) {
        val now = System.currentTimeMillis()
        val period = CookerController.cookerConfig.cookersPeriod
        val lastCookTime = CookerStateStore.INSTANCE.lastCookerRun ?: 0L
        val dueTime = if (now > 2 * period + lastCookTime) {
            DateUtils.floorToInterval(period)
        } else {
            lastCookTime + period
        }
        // Cooks only inside the window from due plus collectors period to due plus the send
        // period. Past that window the next cook is rescheduled; before it nothing happens.
        // Example: last cook 1,000,000, period 900,000, collectors 30,000 and send period 120,000
        // give a window of 1,930,000 to 2,020,000 ms.
        val windowEnd = dueTime + CookerController.cookerConfig.cookSendPeriod
        if (dueTime + CookerController.collectorsPeriod <= now && now <= windowEnd) {
            CookerController.cook(false)
        } else if (now > windowEnd) {
            CookerController.scheduleNextCook()
        }
    }
}

internal suspend fun postTask() {
    // Suspends while collecting, passing each connection status to the passive refresh handler.
    MessengerConnection.connectionStatusReader.collect(passiveRefreshHandler)
}
