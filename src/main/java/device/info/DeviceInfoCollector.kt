package device.info

import app.battery3.BatteryData
import app.battery3.BatteryDataCache
import app.battery3.getState
import app.connection.MessengerConnection
import app.network.NetworkSharingProvider
import location.LocationProvider
import compass.CompassCalculator
import net.quaritor.talrovex.finddevice.models.DeviceData
import net.quaritor.talrovex.providers.network.CellularInfo
import net.quaritor.talrovex.providers.network.WiFiInfo
import net.quaritor.talrovex.utils.DeviceInfo
import net.quaritor.talrovex.utils.PublicIpFetcher
import net.quaritor.talrovex.utils.TalroVexUtils
import coroutines.CollectSession
import r6.CoroutineLauncher

class DeviceInfoCollector {

    suspend fun CompassCalculator.putIpAddresses(
        needPublicIp: Boolean,
        primaryInternalIP: String
    ) {
        // Neither IP key is written unless needPublicIp is true, so internalIp never appears on
        // its own.
        if (needPublicIp) CoroutineLauncher.runOn(CollectSession.io, PublicIpFetcher(2, null)).let {
            putString("publicIp", it)
            putString("internalIp", primaryInternalIP)
        }
    }

    suspend fun collectThermalState(): CompassCalculator {

        val state = BatteryDataCache.getState<BatteryData>()

        return CompassCalculator().apply {
            putNumber("lvl", state?.level ?: 0)
            putNumber("tmp", state?.temperature ?: 0)
        }
    }

    suspend fun collectCellularInfo(): CompassCalculator {
        val talroVexCellInfo = NetworkSharingProvider.getNetworkInfoByType<CellularInfo>()

        val timeoutMillis = TalroVexUtils.minutesToMillis(5)
        // May wait up to five minutes, and it runs after collectWifiInfo, so the whole report
        // waits with it.
        val cellId = NetworkSharingProvider.findCellularProvider()?.fetchCellId(timeoutMillis)

        return CompassCalculator().apply {
            putNumber("sig", talroVexCellInfo?.signalStrength)
            // A null generation writes the text "null", not an absent value.
            putString("typ", talroVexCellInfo?.networkGeneration.toString())
            putNumber("cellId", cellId)
            putString("carrier", talroVexCellInfo?.operatorName)
            putIpAddresses(talroVexCellInfo?.isConnected == true, talroVexCellInfo?.primaryInternalIP ?: "")
        }
    }

    suspend fun collectDeviceData(): DeviceData {
        // The text is plain "latitude,longitude". It is null without a last location and feeds
        // both geohash and gpsCoordinates.
        val encodedGeohash = LocationProvider.getInstance().getLastLocation()?.let {
            "${it.latitude},${it.longitude}"
        }

        return DeviceData(
            isSecure = if (MessengerConnection.isSecure()) 1 else 0,
            geohash = encodedGeohash,
            manufacturer = DeviceInfo.manufacturer,
            model = DeviceInfo.model,
            thermalStat = collectThermalState(),
            wifiState = collectWifiInfo(),
            cellularState = collectCellularInfo(),
            macAddress = NetworkSharingProvider.getNetworkInfoByType<WiFiInfo>()?.macAddress ?: "",
            gpsCoordinates = encodedGeohash
        )
    }

    suspend fun collectWifiInfo(): CompassCalculator {
        val info = NetworkSharingProvider.getNetworkInfoByType<WiFiInfo>()

        return CompassCalculator().apply {
            // Without Wi-Fi info the signal is Int.MAX_VALUE, the SSID is empty and the BSSID is
            // all zeros.
            putNumber("sig", info?.signalStrength ?: Int.MAX_VALUE)
            putString("ssid", info?.ssid ?: "")
            putString("bssid", info?.bssid ?: "00:00:00:00:00:00")
            putIpAddresses(info?.isConnected == true, info?.primaryInternalIP ?: "")
        }
    }
}
