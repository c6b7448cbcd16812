package app.battery

import app.network.NetworkSharingProvider
import location2.LocationManager2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge

/**
 * Merges the network and scan based Wi-Fi signal flows, drops entries according to
 * [WifiSignalRecorder.significantChange] and hands the rest to the recorder.
 */
class WifiSignalCollector(
    private val recorder: WifiSignalRecorder
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val networkSignals = NetworkSharingProvider.observe()
            .map { recorder.updateWifiData(it) }
        // The scan config is read once per invoke; later changes apply only on the next call.
        val scanSignals = LocationManager2.observe(recorder.scanConfig.get())
            .distinctUntilChanged()
            .map { recorder.saveWifiSignalRaw(it) }
        // An element is dropped when significantChange(last emitted, new) returns true.
        merge(networkSignals, scanSignals)
            .distinctUntilChanged(recorder::significantChange)
            .catch { it.printStackTrace() }
            .collect { recorder.saveWifiSignalToDatabase(it) }
    }
}
