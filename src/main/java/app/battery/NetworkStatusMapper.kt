package app.battery

import app.telmetia.IWifiStatus
import app.network.NetworkSharingProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import location2.LocationReport
import net.quaritor.talrovex.providers.network.NetworkInfo

/**
 * Emits one status for every network info item, in the same order.
 */
fun WifiSignalRecorder.mapIWifi(source: Flow<NetworkInfo>): Flow<IWifiStatus> =
        source.map { info -> toSignalSnapshot(toWiFiInfo(info)) }

/** On every location report, records the current network info instead of the report itself. */
fun WifiSignalRecorder.locationMapper(source: Flow<LocationReport>): Flow<IWifiStatus> =
        source.map { _ ->
            toSignalSnapshot(toWiFiInfo(NetworkSharingProvider.getNetworkInfo()))
        }
