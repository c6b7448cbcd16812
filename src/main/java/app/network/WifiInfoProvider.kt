/*
 * Builds WiFiInfo snapshots for the connected Wi-Fi network and turns Wi-Fi scan results into
 * WiFiInfo entries. A ConnectivityManager callback, combined with the connection status flow,
 * feeds buildWifiInfo into a shared StateFlow. getNetworkInfo reads that cache only while its
 * upstream runs, and otherwise builds a fresh snapshot. buildWifiInfo reads WifiManager when
 * ACCESS_WIFI_STATE is granted and falls back to values queried under "network_info" when it is
 * not. refreshState merges the current snapshot into the scan list, and companion helpers convert
 * frequencies to channels and RSSI to a 0–100 quality.
 */
package app.network

import android.Manifest
import android.app.Application
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.ScanResult
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import androidx.core.content.ContextCompat
import app.netinfo.WifiHotspotHelper
import java.util.concurrent.atomic.AtomicInteger
import kotlin.reflect.KClass
import kotlin.reflect.safeCast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import net.quaritor.talrovex.providers.network.WiFiInfo
import net.quaritor.talrovex.utils.DeviceInfo
import net.quaritor.talrovex.utils.McProviderClient
import net.quaritor.talrovex.utils.TalroVexUtils

/**
 * Provides Wi-Fi network information and Wi-Fi scan results.
 */
class WifiInfoProvider
    @SuppressLint("MissingPermission")
    constructor(
        application: Application,
        private val connectionStatus: ConnectionProvider,
    ) : NetworkProvider {
        private val logger = TalroVexUtils.createLogger(WifiInfoProvider::class.java)
        // Resolved on first use, so the permission-missing path of buildWifiInfo, which never
        // reads it, does not look up the Wi-Fi service.
        private val wifiManager = lazy { application.getSystemService(Context.WIFI_SERVICE) as WifiManager }

        // Number of active collectors of [observeInfo]
        private val subscriberCount = AtomicInteger(0)

        override fun getProviderName(): String = "WiFiNetworkProvider"

        override fun usbTetherInterfaceNames(): Array<String> = arrayOf("ap0", "softap0", "softap1")

        // Both flows must emit once before combine emits. The transform keeps only the Wi-Fi
        // value, so a status emission repeats the last built WiFiInfo, which distinctUntilChanged
        // drops when equal. onStart and onCompletion sit upstream of stateIn, so subscriberCount
        // tracks whether the shared upstream is running. WhileSubscribed(5000) keeps that upstream
        // alive up to 5 s after the last subscriber leaves. The initial value is built when the
        // provider is constructed.
        val observeInfo: StateFlow<WiFiInfo> =
            combine(
                    flow = connectionStatus.statusFlow,
                    flow2 =
                        callbackFlow {
                                // Pushes a fresh state whenever the Wi-Fi network changes
                                val connectivityManager =
                                    TalroVexUtils.applicationContext.getSystemService(ConnectivityManager::class.java)!!
                                // Registered for TRANSPORT_WIFI networks only. Each capabilities
                                // change or loss rebuilds the whole snapshot on the callback's
                                // thread, and conflate keeps only the newest when the collector
                                // lags.
                                val callback =
                                    object : ConnectivityManager.NetworkCallback() {
                                        override fun onCapabilitiesChanged(
                                            network: Network,
                                            networkCapabilities: NetworkCapabilities,
                                        ) {
                                            // transportInfo exists from API 29; before that, or
                                            // when it is not a WifiInfo, null makes buildWifiInfo
                                            // take the frequency from WifiManager's
                                            // connectionInfo.
                                            val wifiInfo =
                                                if (DeviceInfo.isAtLeastSdk(Build.VERSION_CODES.Q)) {
                                                    networkCapabilities.transportInfo as? WifiInfo
                                                } else {
                                                    null
                                                }
                                            trySend(buildWifiInfo(wifiInfo))
                                        }

                                        override fun onLost(network: Network) {
                                            // A lost network is rebuilt from scratch; with
                                            // ACCESS_WIFI_STATE granted, buildWifiInfo then
                                            // reports NOT_CONNECTED if the status no longer shows
                                            // Wi-Fi.
                                            trySend(buildWifiInfo(null))
                                        }
                                    }
                                val request =
                                    NetworkRequest.Builder()
                                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                                        .build()
                                connectivityManager.registerNetworkCallback(request, callback)
                                // Unregisters when the shared upstream stops, so each restart of
                                // the upstream registers a fresh callback.
                                awaitClose { connectivityManager.unregisterNetworkCallback(callback) }
                            }
                            .conflate()
                            .onStart { emit(buildWifiInfo(null)) },
                    transform = { _, wifiInfo -> wifiInfo },
                )
                .conflate()
                .distinctUntilChanged()
                .onStart { subscriberCount.incrementAndGet() }
                .onCompletion { subscriberCount.decrementAndGet() }
                .stateIn(
                    CoroutineScope(SupervisorJob() + Dispatchers.IO),
                    SharingStarted.WhileSubscribed(5000),
                    buildWifiInfo(null),
                )

        // Returns the shared StateFlow, so all collectors share one upstream callback
        // registration.
        override fun observeInfo(): Flow<WiFiInfo> = observeInfo

        override fun getNetworkInfo(): WiFiInfo {
                // Without an active collector the cached state is not kept up to date,
                // so build a fresh one.
                if (subscriberCount.get() <= 0) {
                    return buildWifiInfo(null)
                }
                // Read from the active observeInfo flow cache
                val latest = observeInfo.value
                // Only a cached value typed WIFI is returned. Any other cached type falls through
                // to a fresh build, which yields NOT_CONNECTED when Wi-Fi is not the active
                // transport and ACCESS_WIFI_STATE is granted.
                if (latest.type == ConnectionType.WIFI) {
                    return latest
                }
                return buildWifiInfo(null)
            }

        // Builds one snapshot. wifiInfo, when non-null with a positive frequency, overrides the
        // frequency from connectionInfo; every other field comes from connectionInfo, the
        // connection status or the tether check.
        fun buildWifiInfo(wifiInfo: WifiInfo?): WiFiInfo {
            if (ContextCompat.checkSelfPermission(
                    TalroVexUtils.applicationContext,
                    Manifest.permission.ACCESS_WIFI_STATE,
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // Without ACCESS_WIFI_STATE, use the values published under "network_info"
                val values = McProviderClient.query("network_info")
                // Missing or non-numeric entries fall back to defaults: 0 for RSSI and frequency,
                // -1 for link speeds, and empty strings or false elsewhere. A zero RSSI and
                // frequency give a quality of -1, and a channel of -1 unless wifiChannel is given.
                // This path always reports type WIFI.
                val rssiValue = values["rssi"]?.toIntOrNull() ?: 0
                val status = connectionStatus.getConnectionStatus()
                val frequencyMhz = values["wifiFrequency"]?.toIntOrNull() ?: 0
                return WiFiInfo(
                    type = ConnectionType.WIFI,
                    primaryInternalIP = status.primaryInternalIP,
                    isMetered = values["isNetworkMetered"]?.toBoolean() ?: false,
                    vpnActive = status.vpnActive,
                    lastActiveType = status.lastActiveType,
                    isTethering = NetworkProvider.hasTetherInterface(this),
                    signalStrength = rssiValue,
                    signalLevel = rssiToQuality(rssiValue),
                    ssid = values["ssid"]?.stripQuotes() ?: "",
                    bssid = values["bssid"] ?: CONNECTION_ZEROED_BSSID,
                    frequency = frequencyMhz,
                    isWifiApEnabled = values["isWifiApEnabled"]?.toBoolean() ?: false,
                    macAddress = values["macAddress"] ?: "",
                    rssiDbm = rssiValue,
                    wifiGeneration = values["wifiGeneration"] ?: "",
                    radioType = values["radioType"] ?: "",
                    authProtocol = values["authProtocol"] ?: "",
                    rxLinkSpeedMbps = values["rxLinkSpeed"]?.toIntOrNull() ?: -1,
                    txLinkSpeedMbps = values["txLinkSpeed"]?.toIntOrNull() ?: -1,
                    channel = values["wifiChannel"]?.toIntOrNull() ?: frequencyToChannel(frequencyMhz),
                )
            }

            // A disabled radio returns before connectionInfo or the status is read.
            if (!wifiManager.value.isWifiEnabled) {
                return WiFiInfo.NOT_CONNECTED
            }

            val connectionInfo = wifiManager.value.connectionInfo
            val status = connectionStatus.getConnectionStatus()
            // If another transport is the active network, don't report stale Wi-Fi data
            // even if the Wi-Fi radio is still enabled.
            if (status.type != ConnectionType.WIFI || connectionInfo == null) {
                return WiFiInfo.NOT_CONNECTED
            }

            // Current signal parameters
            val rssiValue = connectionInfo.rssi
            val strengthPercentage = rssiToQuality(rssiValue)
            val frequencyMhz =
                if (wifiInfo != null && wifiInfo.frequency > 0) {
                    wifiInfo.frequency
                } else {
                    connectionInfo.frequency
                }
            val currentChannel = frequencyToChannel(frequencyMhz)
            // wifiStandard exists from API 30. A generation is set only for 11n, 11ac, 11ax and
            // 11be; legacy, 11ad, unknown standards and older API levels give an empty generation.
            val (wifiGeneration, wifiStandard) =
                if (DeviceInfo.isAtLeastSdk(Build.VERSION_CODES.R)) {
                    when (connectionInfo.wifiStandard) {
                        ScanResult.WIFI_STANDARD_LEGACY -> "" to "802.11a/b/g"
                        ScanResult.WIFI_STANDARD_11N -> "4" to "802.11n"
                        ScanResult.WIFI_STANDARD_11AC -> "5" to "802.11ac"
                        ScanResult.WIFI_STANDARD_11AX -> "6" to "802.11ax"
                        ScanResult.WIFI_STANDARD_11AD -> "" to "802.11ad"
                        ScanResult.WIFI_STANDARD_11BE -> "7" to "802.11be"
                        else -> "" to ""
                    }
                } else {
                    "" to ""
                }

            // Example: an 802.11ax link at 6115 MHz becomes "6e", while at 5180 MHz it stays "6".
            val updatedWifiGeneration = if (wifiGeneration == "6" && frequencyMhz in 5925..7125) "6e" else wifiGeneration

            val rxLinkSpeed =
                if (DeviceInfo.isAtLeastSdk(Build.VERSION_CODES.Q)) {
                    connectionInfo.rxLinkSpeedMbps
                } else {
                    -1 // Not available below API 29
                }
            // Below API 29 the single legacy linkSpeed stands in for tx, while rx stays -1.
            val txLinkSpeed =
                if (DeviceInfo.isAtLeastSdk(Build.VERSION_CODES.Q)) {
                    connectionInfo.txLinkSpeedMbps
                } else {
                    @Suppress("DEPRECATION")
                    connectionInfo.linkSpeed
                }

            // currentSecurityType exists from API 31; older levels leave authProtocol empty, and
            // codes outside 0–13 give "Unknown".
            val authProtocol =
                if (DeviceInfo.isAtLeastSdk(Build.VERSION_CODES.S)) {
                    when (connectionInfo.currentSecurityType) {
                        0 -> "Open"
                        1 -> "WEP"
                        2 -> "WPA-PSK"
                        3 -> "WPA-EAP"
                        4 -> "SAE"
                        5 -> "WPA-EAP-SHA256"
                        6 -> "OWE"
                        7 -> "WAPI-PSK"
                        8 -> "WAPI-CERT"
                        9 -> "WPA3-EAP"
                        10 -> "OSEN"
                        11 -> "Passpoint R1/R2"
                        12 -> "Passpoint R3"
                        13 -> "DPP"
                        else -> "Unknown"
                    }
                } else {
                    ""
                }

            // type and the metered, VPN and IP fields come from the connection status rather than
            // WifiManager. The hotspot flag is also set when a tether interface is found, and a
            // MAC equal to the zeroed constant is reported as an empty string.
            return WiFiInfo(
                type = status.type,
                primaryInternalIP = status.primaryInternalIP,
                isMetered = status.isMetered,
                vpnActive = status.vpnActive,
                lastActiveType = status.lastActiveType,
                isTethering = NetworkProvider.hasTetherInterface(this),
                signalStrength = rssiValue,
                signalLevel = strengthPercentage,
                ssid = connectionInfo.ssid?.stripQuotes() ?: "",
                bssid = connectionInfo.bssid ?: CONNECTION_ZEROED_BSSID,
                frequency = frequencyMhz,
                isWifiApEnabled = WifiHotspotHelper.isHotspotEnabled(wifiManager.value) || NetworkProvider.hasTetherInterface(this),
                macAddress = connectionInfo.macAddress?.takeIf { it != CONNECTION_ZEROED_MAC_ADDR } ?: "",
                rssiDbm = rssiValue,
                wifiGeneration = updatedWifiGeneration,
                radioType = wifiStandard,
                authProtocol = authProtocol,
                rxLinkSpeedMbps = rxLinkSpeed,
                txLinkSpeedMbps = txLinkSpeed,
                channel = currentChannel,
            )
        }

        // Requires both ACCESS_FINE_LOCATION and ACCESS_WIFI_STATE and answers only for WiFiInfo.
        // Any other class or a missing permission yields an empty list without reading scan
        // results.
        override suspend fun refreshState(kClass: KClass<*>): List<Any> {
            if (ContextCompat.checkSelfPermission(
                    TalroVexUtils.applicationContext,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                ) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(
                    TalroVexUtils.applicationContext,
                    Manifest.permission.ACCESS_WIFI_STATE,
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                logger.w { "Cannot perform Wi-Fi scan without ACCESS_FINE_LOCATION and ACCESS_WIFI_STATE permission." }
                return emptyList()
            }

            if (kClass != WiFiInfo::class) {
                return emptyList()
            }

            // getNetworkInfo runs before the scan list is read, so the connected entry uses the
            // cached snapshot when the shared flow is active.
            val currentStatus = getNetworkInfo()
            // This method reads the last scan results and does not request a new scan.
            val results = wifiManager.value.scanResults

            val scanned = ArrayList<Any>()
            for (res in results) {
                // wifiSsid replaces the deprecated SSID field from API 33; both are stripped of
                // quotes and backslashes.
                val ssidName =
                    if (DeviceInfo.isAtLeastSdk(Build.VERSION_CODES.TIRAMISU)) {
                        res.wifiSsid?.toString()?.stripQuotes() ?: ""
                    } else {
                        @Suppress("DEPRECATION")
                        res.SSID?.stripQuotes() ?: ""
                    }

                // The entry whose BSSID matches the current snapshot is replaced by that full
                // snapshot. Other access points get NOT_CONNECTED with only their scan fields and
                // the current lastActiveType filled in.
                val outValue =
                    if (res.BSSID == currentStatus.bssid) {
                        currentStatus
                    } else {
                        WiFiInfo.NOT_CONNECTED.copy(
                            lastActiveType = currentStatus.lastActiveType,
                            signalStrength = res.level,
                            signalLevel = rssiToQuality(res.level),
                            ssid = ssidName,
                            bssid = res.BSSID ?: "",
                            frequency = res.frequency,
                            isWifiApEnabled = false,
                            macAddress = "",
                        )
                    }

                // safeCast keeps the list typed to kClass, dropping any value that is not an
                // instance of it.
                val matching = kClass.safeCast(outValue)
                if (matching != null) {
                    scanned.add(matching)
                }
            }
            return scanned
        }

        companion object {
            /**
             * Used when a BSSID is null or missing from the queried values.
             */
            private const val CONNECTION_ZEROED_BSSID = "00:00:00:00:00:00"
            /**
             * A MAC address equal to this value is reported as an empty string.
             */
            private const val CONNECTION_ZEROED_MAC_ADDR = "02:00:00:00:00:00"

            /**
             * Removes backslashes and double quotes from a Wi-Fi SSID.
             */
            private fun String.stripQuotes() = replace("\\", "").replace("\"", "")

            /**
             * Calculates the wireless radio channel number from a frequency in MHz.
             */
            private fun frequencyToChannel(frequency: Int): Int =
                when (frequency) {
                    in 2412..2484 -> {
                        // At 2484 MHz, channel 14 is 12 MHz above channel 13 rather than 5, so the
                        // general formula would give 15. Other examples: 2437 gives 6, 5180 gives
                        // (5180−5000)/5 = 36, 5955 gives 1 in the 6 GHz range, and anything
                        // outside the three ranges gives -1.
                        if (frequency == 2484) {
                            14
                        } else {
                            (frequency - 2412) / 5 + 1
                        }
                    }
                    in 5170..5825 -> (frequency - 5000) / 5
                    in 5925..7125 -> (frequency - 5950) / 5
                    else -> -1
                }

            /**
             * Returns -1 for values at or below -127 or at or above 0. Otherwise it clamps to
             * -100..-30 dBm and maps that range linearly to 0..100: -65 gives (35 × 100) / 70 =
             * 50, -110 gives 0, and -20 gives 100.
             */
            private fun rssiToQuality(rssi: Int): Int {
                if (rssi <= -127 || rssi >= 0) {
                    return -1
                }
                val mostMinusRssi = -100
                val leastMinusRssi = -30
                val clamped = rssi.coerceIn(mostMinusRssi, leastMinusRssi)
                return ((clamped - mostMinusRssi) * 100) / (leastMinusRssi - mostMinusRssi)
            }
        }
    }
