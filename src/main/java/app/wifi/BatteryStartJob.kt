/*
 * Collects the battery state flow until its coroutine is cancelled, skipping null states and
 * forwarding each remaining state to the monitor's dispatcher as an event tagged with the
 * monitor's type.
 */
package app.wifi

import app.battery3.BatteryProvider
import app.finddevice.FindEventData
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull

internal suspend fun batteryStartJob(batteryMonitor: BatteryMonitor) {
    BatteryProvider.getStateFlow()
        .filterNotNull()
        .catch { }
        .collect { data ->
            batteryMonitor.dispatcher?.dispatch(
                FindEventData(
                    batteryMonitor.type,
                    BatteryMonitor.getBatteryJson(data.level, data.temperature)
                )
            )
        }
}
