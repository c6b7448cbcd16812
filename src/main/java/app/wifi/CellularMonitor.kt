/*
 * Builds a one-off JSON snapshot of the cellular connection: network generation, signal strength,
 * cell id and carrier, plus public and internal IP addresses when connected. All of the work
 * happens in collect, which reads the current cellular info from NetworkStateHolder and asks its
 * cellular provider for the cell id. subscribe, stop and start have empty bodies, so this monitor
 * only produces data when collect is called.
 */
package app.wifi

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.finddevice.FindEventData
import monitors.FindMonitor
import net.quaritor.talrovex.providers.network.CellularInfo
import net.quaritor.talrovex.utils.ConnectionUtils.NetworkGeneration
import net.quaritor.talrovex.utils.PublicIpFetcher
import net.quaritor.talrovex.utils.createLogger
import net.quaritor.talrovex.utils.minutesToMillis
import app.network.NetworkStateHolder
import org.json.JSONObject
import wifi.MonitorType

internal class CellularMonitor : FindMonitor {

    override val type = MonitorType.CELLULAR

    private val log = createLogger(CellularMonitor::class.java)

    override suspend fun collect(): JSONObject {
        log.debug("Cellular monitor collect")
        val cellularInfo = NetworkStateHolder.getNetworkInfoByType(CellularInfo::class) as CellularInfo?

        val networkGeneration = cellularInfo?.networkGeneration ?: NetworkGeneration.UNKNOWN
        val carrierName = cellularInfo?.operatorName ?: ""
        // Int.MAX_VALUE stands in for the signal strength when no cellular info is available.
        val signalStrength = cellularInfo?.signalStrength ?: Int.MAX_VALUE

        // Five minutes in milliseconds (300000) is passed to fetchCellId; a missing provider or
        // cell id is written as -1.
        val cacheLength = minutesToMillis(5)
        val cellId = NetworkStateHolder.findCellularProvider()?.fetchCellId(cacheLength)
        val dto = JSONObject()
        // For example, with no cellular info at all the payload is sig Int.MAX_VALUE, typ UNKNOWN,
        // cellId -1 and carrier "unavailable".
        val dtoPayload = JSONObject()
            .put("sig", signalStrength)
            .put("typ", networkGeneration)
            .put("cellId", cellId ?: -1L)
            .put("carrier", carrierName.ifBlank { "unavailable" })
        // IP fields are added only for a connected network; the public IP lookup runs on the IO
        // dispatcher so the network call stays off the caller's dispatcher.
        if (cellularInfo != null && cellularInfo.isConnected) {
            val publicIpAdress = withContext(Dispatchers.IO) {
                PublicIpFetcher.fetchPublicIp()
            }
            dtoPayload.put("publicIp", publicIpAdress)
                .put("internalIp", cellularInfo.primaryInternalIP)
        }

        // The result nests everything under "cell", e.g.
        // {"cell":{"sig":...,"typ":...,"cellId":...,"carrier":...}}.
        return dto.put("cell", dtoPayload)
    }

    override
    fun subscribe(dispatch: ((FindEventData) -> Unit)?) {
    }

    override
    fun stop()
    {
    }

    override fun start(frequency: Float) {
    }
}
