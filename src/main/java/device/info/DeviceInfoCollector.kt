package device.info

import app.battery3.BatteryDataCache
import app.connection.MessengerConnection
import app.network.NetworkStateHolder
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import location2.LocationManager2
import net.quaritor.talrovex.finddevice.models.DeviceData
import net.quaritor.talrovex.providers.network.CellularInfo
import net.quaritor.talrovex.providers.network.WiFiInfo
import net.quaritor.talrovex.utils.DeviceInfo
import net.quaritor.talrovex.utils.PublicIpFetcher
import net.quaritor.talrovex.utils.TalroVexUtils

class DeviceInfoCollector {

    suspend fun JsonObject.putIpAddresses(
        needPublicIp: Boolean,
        primaryInternalIP: String
    ) {
        // Neither IP key is written unless needPublicIp is true, so internalIp never appears on
        // its own.
        if (needPublicIp) withContext(Dispatchers.IO) { PublicIpFetcher.fetchPublicIp() }.let {
            addProperty("publicIp", it)
            addProperty("internalIp", primaryInternalIP)
        }
    }

    suspend fun collectThermalState(): JsonObject {

        val state = BatteryDataCache.getState(false, true)

        return JsonObject().apply {
            addProperty("lvl", state?.level ?: 0)
            addProperty("tmp", state?.temperature ?: 0)
        }
    }

    suspend fun collectCellularInfo(): JsonObject {
        val talroVexCellInfo = NetworkStateHolder.getNetworkInfoByType(CellularInfo::class)

        val timeoutMillis = TalroVexUtils.minutesToMillis(5)
        // May wait up to five minutes, and it runs after collectWifiInfo, so the whole report
        // waits with it.
        val cellId = NetworkStateHolder.findCellularProvider()?.fetchCellId(timeoutMillis)

        return JsonObject().apply {
            addProperty("sig", talroVexCellInfo?.signalStrength)
            // A null generation writes the text "null", not an absent value.
            addProperty("typ", talroVexCellInfo?.networkGeneration.toString())
            addProperty("cellId", cellId)
            addProperty("carrier", talroVexCellInfo?.operatorName)
            putIpAddresses(talroVexCellInfo?.isConnected == true, talroVexCellInfo?.primaryInternalIP ?: "")
        }
    }

    suspend fun collectDeviceData(): DeviceData {
        // The text is plain "latitude,longitude". It is null without a last location and feeds
        // both geohash and gpsCoordinates.
        val encodedGeohash = LocationManager2.getLastLocation()?.location?.let {
            "${it.latitude},${it.longitude}"
        }

        // DeviceData's wire names: conn, loc (the geohash and GPS text, one value), mfg, batt,
        // wifi, cell, mac.
        return DeviceData(
            conn = if (MessengerConnection.isSecure()) 1 else 0,
            loc = encodedGeohash,
            mfg = DeviceInfo.manufacturer,
            model = DeviceInfo.model,
            batt = collectThermalState(),
            wifi = collectWifiInfo(),
            cell = collectCellularInfo(),
            mac = NetworkStateHolder.getNetworkInfoByType(WiFiInfo::class)?.macAddress ?: "",
        )
    }

    suspend fun collectWifiInfo(): JsonObject {
        val info = NetworkStateHolder.getNetworkInfoByType(WiFiInfo::class)

        return JsonObject().apply {
            // Without Wi-Fi info the signal is Int.MAX_VALUE, the SSID is empty and the BSSID is
            // all zeros.
            addProperty("sig", info?.signalStrength ?: Int.MAX_VALUE)
            addProperty("ssid", info?.ssid ?: "")
            addProperty("bssid", info?.bssid ?: "00:00:00:00:00:00")
            putIpAddresses(info?.isConnected == true, info?.primaryInternalIP ?: "")
        }
    }
}
