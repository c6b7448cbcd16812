/*
 * Starts the cooker: it launches the connection-driven cook check when not yet active, seeds the
 * last run time, collects the collectors the enabled flags need, schedules the next cook and marks
 * itself active.
 */
package app.dds

import app.location.signal.CookerFlag
import app.settings.store.CookerStateStore
import kotlinx.coroutines.launch
import net.quaritor.talrovex.utils.DateUtils

internal suspend fun startTask2() {
    CookerController.loggerHolder.info { "start()" }

    // active is set true only at the end, so a start after a completed one skips relaunching
    // postTask.
    if (!CookerController.active) {
        CookerController.dispatcher = CookerController.cookerScope.launch {
            postTask()
        }
    }

    // With this seed at the current period boundary, postTask's first due time is the next
    // boundary rather than the current one.
    if (CookerStateStore.INSTANCE.lastCookerRun == null) {
        CookerStateStore.INSTANCE.lastCookerRun = DateUtils.floorToInterval(CookerController.cookerConfig.cookersPeriod)
    }

    // collector names needed by every enabled cooker
    val sources = CookerFlag.entries.filter {
        (it.mask and CookerController.flags) != 0
    }.map { source ->
        when (source) {
            CookerFlag.SIGNAL_STRENGTH -> listOf("cellular_signal", "location", "wifi_signal")
            CookerFlag.SURF_APPS -> listOf("surf_apps")
            CookerFlag.APP_DATA_USAGE -> listOf(
                "app_data_usage",
                "cellular_signal",
                "ethernet_status",
                "foreground_app",
                "tethering",
                "vpn_status",
                "wifi_signal"
            )

            CookerFlag.BATTERY_SPEED -> listOf("battery", "smart_battery")
            CookerFlag.CHARGING -> listOf("battery", "storage_usage")

            // DROP_OUTS needs no collectors of its own.
            CookerFlag.DROP_OUTS -> emptyList()
            CookerFlag.WIFI_SIGNAL -> listOf("wifi_signal")
            CookerFlag.BATTERY_CHARGE_DISCHARGE -> listOf("mabs_battery")
        }
    }.flatten().distinct()

    // flatten and distinct merge overlaps, so a name such as wifi_signal that several flags need
    // is passed once.
    CookerController.reinitCollectors(sources)
    CookerController.scheduleNextCook()
    CookerController.active = true
}
