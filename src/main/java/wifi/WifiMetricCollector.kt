package wifi

import app.network.NetworkStateHolder
import app.settings.store.CookerStateStore
import app.liveview.DoubleValue
import app.liveview.ErrorValue
import app.liveview.LongValue
import app.liveview.StringValue
import topics.LiveViewTopic2
import collector.MetricCollector
import net.quaritor.talrovex.providers.network.AccessPoints
import net.quaritor.talrovex.providers.network.WiFiInfo
import net.quaritor.talrovex.utils.AppHelper
import net.quaritor.talrovex.utils.TalroVexUtils

class WifiMetricCollector(private val metricType: Int) : MetricCollector(1) {
    /**
     * Each branch pairs its topic bit with a value. Absent or placeholder data yields
     * ErrorValue(2) rather than a throw.
     */
    override suspend fun fetchMetric(timestamp: Long): Pair<Int, Any> {
        return when (metricType) {
            0 -> {
                val defaultLimit = Int.MAX_VALUE
                // An unset limit means no cap. Negative values clamp to 0 because take() throws on
                // a negative count. A setting of -3 becomes 0 and reports the error value.
                val limit = maxOf(CookerStateStore.maxAccesspointsKey.getValue<Int?>(CookerStateStore.PROPERTIES[35]) ?:
                defaultLimit, 0)

                // Placeholder BSSIDs are reported when the real one is not available
                val aps = NetworkStateHolder.refreshState(WiFiInfo::class).asSequence().filterIsInstance<WiFiInfo>()
                    .filter { ap -> ap.bssid != "00:00:00:00:00:00" && ap.bssid != "02:00:00:00:00:00" }
                    .sortedByDescending { ap -> ap.isConnected }
                    .map { ap ->
                        AccessPoints(
                            bssid = ap.bssid,
                            connected = if (ap.isConnected) 1 else 0,
                            level = ap.signalStrength
                        )
                    }
                    .toList()
                // Connected entries sort first because true ranks above false, and the sort is
                // stable. So even a limit of 1 keeps the connected access point.
                val result = aps.take(limit)
                // An empty list, from everything being filtered or a limit of 0, is reported as an
                // error, not as an empty JSON list.
                if (result.isEmpty()) {
                    Pair(LiveViewTopic2.AP.id, ErrorValue(2))
                } else {
                    Pair(LiveViewTopic2.AP.id, StringValue(AppHelper.toJson2(result)))
                }
            }
            1 -> {
                val info = NetworkStateHolder.getNetworkInfoByType(WiFiInfo::class)
                val value = info?.bssid
                // The placeholder BSSIDs filtered out in the access point list are treated as
                // missing here too.
                if (value != null && value != "00:00:00:00:00:00" && value != "02:00:00:00:00:00") {
                    Pair(LiveViewTopic2.BSSID.id, StringValue(value))
                } else {
                    Pair(LiveViewTopic2.BSSID.id, ErrorValue(2))
                }
            }
            2 -> {
                // The window ends at the collection timestamp. A timestamp of 7_200_000 counts
                // disconnections from 3_600_000 onward.
                val oneHourAgo = timestamp - TalroVexUtils.hoursToMillis(1)
                val count = NetworkStateHolder.countDisconnectionsBetween(oneHourAgo, timestamp)
                Pair(LiveViewTopic2.WIFI_DISCONNECT.id, LongValue(count.toLong()))
            }
            3 -> {
                val info = NetworkStateHolder.getNetworkInfoByType(WiFiInfo::class)
                val value = info?.ssid
                // "<unknown ssid>" and the empty string both count as no SSID.
                if (value != null && value != "<unknown ssid>" && value.isNotEmpty()) {
                    Pair(LiveViewTopic2.SSID.id, StringValue(value))
                } else {
                    Pair(LiveViewTopic2.SSID.id, ErrorValue(2))
                }
            }
            4 -> {
                val info =  NetworkStateHolder.getNetworkInfoByType(WiFiInfo::class)
                val value = info?.authProtocol
                if (value != null && value.isNotEmpty()) {
                    Pair(LiveViewTopic2.WIFI_AUTH.id, StringValue(value))
                } else {
                    Pair(LiveViewTopic2.WIFI_AUTH.id, ErrorValue(2))
                }
            }
            5 -> {
                val info = NetworkStateHolder.getNetworkInfoByType(WiFiInfo::class)
                val value = info?.channel
                // Channel 0 or below counts as no reading.
                if (value != null && value > 0) {
                    Pair(LiveViewTopic2.WIFI_CHANNEL.id, LongValue(value.toLong()))
                } else {
                    Pair(LiveViewTopic2.WIFI_CHANNEL.id, ErrorValue(2))
                }
            }
            6 -> {
                val info = NetworkStateHolder.getNetworkInfoByType(WiFiInfo::class)
                val value = info?.frequencyBandGHz
                if (value != null && value > 0) {
                    Pair(LiveViewTopic2.WIFI_FREQUENCY.id, DoubleValue(value))
                } else {
                    Pair(LiveViewTopic2.WIFI_FREQUENCY.id, ErrorValue(2))
                }
            }
            7 -> {
                val info = NetworkStateHolder.getNetworkInfoByType(WiFiInfo::class)
                val value = info?.wifiGeneration
                if (value != null && value.isNotEmpty()) {
                    Pair(LiveViewTopic2.WIFI_GENERATION.id, StringValue(value))
                } else {
                    Pair(LiveViewTopic2.WIFI_GENERATION.id, ErrorValue(2))
                }
            }
            8 -> {
                val info = NetworkStateHolder.getNetworkInfoByType(WiFiInfo::class)
                val value = info?.macAddress
                if (value != null && value.isNotEmpty()) {
                    Pair(LiveViewTopic2.WIFI_MAC.id, StringValue(value))
                } else {
                    Pair(LiveViewTopic2.WIFI_MAC.id, ErrorValue(2))
                }
            }
            9 -> {
                val info = NetworkStateHolder.getNetworkInfoByType(WiFiInfo::class)
                val value = info?.isMetered
                // A boolean metric never reports an error. Missing info gives 0, the same as
                // false.
                Pair(LiveViewTopic2.WIFI_METERED.id, LongValue(if (value == true) 1L else 0L))
            }
            10 -> {
                val info = NetworkStateHolder.getNetworkInfoByType(WiFiInfo::class)
                val value = info?.radioType
                if (value != null && value.isNotEmpty()) {
                    Pair(LiveViewTopic2.WIFI_RADIO.id, StringValue(value))
                } else {
                    Pair(LiveViewTopic2.WIFI_RADIO.id, ErrorValue(2))
                }
            }
            11 -> {
                val info = NetworkStateHolder.getNetworkInfoByType(WiFiInfo::class)
                val value = info?.rssiDbm
                // Int.MIN_VALUE counts as no RSSI reading, while other negative dBm values pass
                // through.
                if (value != null && value != Int.MIN_VALUE) {
                    Pair(LiveViewTopic2.WIFI_RSSI.id, LongValue(value.toLong()))
                } else {
                    Pair(LiveViewTopic2.WIFI_RSSI.id, ErrorValue(2))
                }
            }

            12 -> {
                val info = NetworkStateHolder.getNetworkInfoByType(WiFiInfo::class)
                val value = info?.rxLinkSpeedMbps
                // A link speed of 0 counts as unavailable.
                if (value != null && value > 0) {
                    Pair(LiveViewTopic2.WIFI_RX_RATE.id, LongValue(value.toLong()))
                } else {
                    Pair(LiveViewTopic2.WIFI_RX_RATE.id, ErrorValue(2))
                }
            }

            13 -> {
                val info = NetworkStateHolder.getNetworkInfoByType(WiFiInfo::class)
                val signalLevelValue = info?.signalLevel
                // Unlike channel and link speeds, a signal level of 0 is valid; only negatives are
                // rejected.
                if (signalLevelValue != null && signalLevelValue >= 0) {
                    Pair(LiveViewTopic2.WIFI_SIGNAL.id, LongValue(signalLevelValue.toLong()))
                } else {
                    Pair(LiveViewTopic2.WIFI_SIGNAL.id, ErrorValue(2))
                }
            }
            14 -> {
                val info = NetworkStateHolder.getNetworkInfoByType(WiFiInfo::class)
                val value = info?.isTethering
                Pair(LiveViewTopic2.WIFI_TETHER.id, LongValue(if (value == true) 1L else 0L))
            }
            15 -> {
                val info = NetworkStateHolder.getNetworkInfoByType(WiFiInfo::class)
                val value = info?.txLinkSpeedMbps
                if (value != null && value > 0) {
                    Pair(LiveViewTopic2.WIFI_TX_RATE.id, LongValue(value.toLong()))
                } else {
                    Pair(LiveViewTopic2.WIFI_TX_RATE.id, ErrorValue(2))
                }
            }

            else -> {
                // Any metricType not listed above, including negatives, reports VPN state here.
                // Missing info gives 0.
                val info = NetworkStateHolder.getNetworkInfoByType(WiFiInfo::class)
                val value = (info?.vpnActive == true)
                Pair(LiveViewTopic2.WIFI_VPN.id, LongValue(if (value) 1L else 0L))
            }
        }
    }
}
