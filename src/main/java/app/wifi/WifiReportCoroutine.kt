/*
 * Builds one report for a Wi-Fi reading and passes it to the monitor's listener, sending nothing
 * when none is subscribed.
 */
package app.wifi

import app.finddevice.FindEventData
import net.quaritor.talrovex.providers.network.WiFiInfo

internal class WifiReportCoroutine(
    private val monitor: WifiMonitor,
    private val wifiInfo: WiFiInfo
) {

    suspend operator fun invoke() {
        val reportData = monitor.buildReport(wifiInfo)

        monitor.listener?.invoke(
            FindEventData(monitor.type, reportData)
        )

    }

}
