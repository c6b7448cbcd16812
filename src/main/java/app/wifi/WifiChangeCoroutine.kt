/*
 * Turns the shared network-state stream into Wi-Fi reports: non-Wi-Fi readings become null and are
 * skipped, and each reading the monitor counts as a new network launches its own report in the
 * caller's scope, so a slow report never delays the next change.
 */
package app.wifi

import app.network.NetworkStateHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import net.quaritor.talrovex.providers.network.WiFiInfo

internal class WifiChangeCoroutine(
    private val monitor: WifiMonitor
) {

    suspend operator fun invoke(scope: CoroutineScope) {

        // RAW SOURCE
        val sourceFlow =
            NetworkStateHolder.observeInfo()

        // COMMON PIPELINE
        val processedFlow =
            sourceFlow.catch { }

        // WIFI ONLY
        val finalFlow =
            processedFlow.map { it as? WiFiInfo }

        // COLLECT: each significant change launches a new report
        finalFlow
            .distinctUntilChanged(monitor::significantChange)
            .collect { info ->
                val wifiInfo = info ?: return@collect
                scope.launch {
                    WifiReportCoroutine(monitor, wifiInfo)()
                }
            }

    }

}
