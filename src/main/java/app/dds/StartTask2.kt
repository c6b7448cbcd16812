package app.dds

import app.location.signal.SignalSource
import app.settings.store.CookerStateStore
import kotlinx.coroutines.launch
import net.quaritor.talrovex.utils.DateUtils

internal suspend fun startTask2() {
    CookerController.logger.infoIf { "start()" }

    // Launch the collector only when not already active, so repeated starts don't add a second
    // one.
    if (!CookerController.active) {
        CookerController.dispatcher = CookerController.cookersScope.launch {
            postTask()
        }
    }

    // Seed the last run only once, floored to the cook period.
    if (CookerStateStore.lastCookerRun == null) {
        CookerStateStore.lastCookerRun = DateUtils.floorToInterval(CookerController.cookerConfig.period)
    }

    // collector names needed by every enabled signal source
    val sources = SignalSource.entries.filter {
        (it.flags and CookerController.getFlags()) != 0
    }.map { source ->
        when (source) {
            SignalSource.LOCATION -> listOf("cellular_signal", "location", "wifi_signal")
            SignalSource.APPS -> listOf("surf_apps")
            SignalSource.NETWORK -> listOf(
                "app_data_usage",
                "cellular_signal",
                "ethernet_status",
                "foreground_app",
                "tethering",
                "vpn_status",
                "wifi_signal"
            )

            SignalSource.POWER -> listOf("battery", "smart_battery")
            SignalSource.GENERAL -> listOf("battery", "storage_usage")

            // FOREGROUND needs no collectors of its own.
            SignalSource.FOREGROUND -> emptyList()
            SignalSource.WIFIINFO -> listOf("wifi_signal")
            SignalSource.PHONE -> listOf("mabs_battery")
        }
    }.flatten().distinct()

    CookerController.reinitCollectors(sources)
    CookerController.scheduleNextCook()
    // Active is set only after collectors and the next cook are in place.
    CookerController.active = true
}
