/*
 * Reports the current Wi-Fi network as JSON, on demand through collect and as events to the
 * subscribed listener when the change pipeline sees a new network. start runs that pipeline in a
 * private scope and stop cancels it, and both paths share buildReport.
 */
package app.wifi

import app.finddevice.FindEventData
import app.network.NetworkStateHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import monitors.FindMonitor
import net.quaritor.talrovex.providers.network.NetworkInfo
import net.quaritor.talrovex.providers.network.WiFiInfo
import net.quaritor.talrovex.utils.PublicIpFetcher
import net.quaritor.talrovex.utils.TalroVexUtils
import org.json.JSONObject
import wifi.MonitorType

class WifiMonitor: FindMonitor {

    private val logger =
        TalroVexUtils.createLogger(WifiMonitor::class.java)

    var listener: ((FindEventData) -> Unit)? = null

    private val scope =
        CoroutineScope(Dispatchers.Default)

    var tag: String? = null

    override fun start(delay: Float) {
        // Stopping first keeps at most one change pipeline running when start is called twice.
        stop()

        scope.launch {
            WifiChangeCoroutine(this@WifiMonitor)(this)
        }

        logger.debug { "Wifi Find Monitor started" }
    }

    override fun stop() {
        // Only the children are cancelled, so the scope's own job stays active and a later start
        // can launch into it again.
        scope.coroutineContext.cancelChildren()

        logger.debug { "Wifi Find Monitor stopped" }
    }

    override val type =
        MonitorType.WIFI

    override fun subscribe(listener: ((FindEventData) -> Unit)?) {
        this.listener = listener
    }

    override suspend fun collect(): JSONObject {
        val wifi =
            NetworkStateHolder.getNetworkInfo() as? WiFiInfo
        return buildReport(wifi)
    }

    suspend fun buildReport(wifi: WiFiInfo?): JSONObject {

        val data = JSONObject()
        val wifiObj = JSONObject()

        // With org.json a null value removes the key, so a null reading leaves an empty wifi
        // object.
        wifiObj.put("ssid", wifi?.ssid)
        wifiObj.put("bssid", wifi?.bssid)

        if(wifi?.isConnected == true) {
            // The fetch runs on the IO dispatcher and only while connected, so a disconnected
            // reading yields just ssid and bssid.
            val publicIp = withContext(Dispatchers.IO) {
                PublicIpFetcher.fetchPublicIp()
            }
            wifiObj.put("publicIp", publicIp)
            wifiObj.put("internalIp", wifi.primaryInternalIP)
        }

        return data.put("wifi", wifiObj)

    }

    /**
     * Two readings stand for the same network unless both are Wi-Fi with different BSSIDs, or the
     * reading moves onto Wi-Fi; any other pair counts as unchanged.
     */
    fun significantChange(previous: NetworkInfo?, current: NetworkInfo?): Boolean =
        if (previous is WiFiInfo && current is WiFiInfo) previous.bssid == current.bssid else current !is WiFiInfo

}
