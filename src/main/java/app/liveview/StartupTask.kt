/*
 * Starts the check-in controller. Only on a first start does it launch connectionWaiter in
 * cookersScope and keep the job handle. It seeds the first-run time, turns the enabled features
 * into one deduplicated topic list for refreshTopics, and finally resets the controller and marks
 * it started.
 */
package app.liveview

import app.features.FeatureType
import app.preferences.PreferenceStore
import kotlinx.coroutines.launch
import net.quaritor.talrovex.utils.TimeUtils

/**
 * Starts the check in controller: launches the connection waiter, records the first run time
 * and refreshes the topics of the enabled features
 */
suspend fun startupTask() {
    CheckInController.log.info("start()")

    // started is set only at the end of this function, and on later calls it keeps a second waiter
    // from being launched.
    if (!CheckInController.started) {
        CheckInController.workerHandle = CheckInController.cookersScope.launch {
            connectionWaiter()
        }
    }

    // write the first run time to the preference store if not set yet
    if (PreferenceStore.firstRun == null) {
        val zuluTime = TimeUtils.toMillis(CheckInController.startTime)
        PreferenceStore.firstRun = zuluTime
    }

    val enabledMonitors = FeatureType.values().filter {
        // This parses as (flag and mask) != 0. For example, flag 0b0100 with mask 0b0110 gives
        // 0b0100, so the feature is enabled.
        it.flag and CheckInController.mask() != 0
    }

    // gather topics to get data for
    val topics = enabledMonitors.map {
        when (it) {
            FeatureType.FeatBattery -> listOf(
                "battery",
                "storage_usage"
            )

            FeatureType.FeatAppInsights -> listOf(
                "battery",
                "smart_battery"
            )

            FeatureType.FeatNetworking -> listOf(
                "app_data_usage",
                "cellular_signal",
                "ethernet_status",
                "foreground_app",
                "tethering",
                "vpn_status",
                "wifi_signal"
            )

            // FeatHealth contributes no topics of its own.
            FeatureType.FeatHealth -> emptyList()

            FeatureType.FeatChargerType -> listOf(
                "cellular_signal",
                "location",
                "wifi_signal"
            )

            FeatureType.FeatWiFiRoaming -> listOf(
                "wifi_signal"
            )

            FeatureType.FeatSurf -> listOf(
                "surf_apps"
            )

            FeatureType.FeatXPerms -> listOf(
                "mabs_battery",
            )
        }
    }.flatten().distinct()

    CheckInController.refreshTopics(topics)

    CheckInController.reset()
    CheckInController.started = true
}
