package app.battery

import app.telmetia.WifiSignalRaw
import location2.LocationCriteria
import app.map.semaphore.SuspendableSource
import app.network.NetworkSharingProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.providers.network.NetworkInfo
import net.quaritor.talrovex.providers.network.WiFiInfo
import net.quaritor.talrovex.utils.TimeRange
import net.quaritor.talrovex.utils.TalroVexUtils
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference

/**
 * Storage task that records Wi-Fi signal samples. cleanupBefore restarts a periodic sampler that
 * waits the given value between samples.
 */
class WifiSignalRecorder(dispatcher: CoroutineDispatcher = Dispatchers.IO) : StorageTask() {
    private val logger = TalroVexUtils.createLogger(WifiSignalRecorder::class.java)
    override val name: String = "wifi_signal"
    override val isExclusive: Boolean = false
    private val scope = CoroutineScope(dispatcher)
    private val mutex = SuspendableSource()
    /**
     * The criteria's interval is the sampler's delay. It is replaced whole by set and read again
     * on each pass.
     */
    private val state = AtomicReference(LocationCriteria.defaultCriteria)

    override suspend fun run(range: TimeRange) {
        if (logger.isDebugEnabled) {
            logger.debug("Clearing $name data between ${range.startTime} and ${range.endTime}")
        }
        TalroVexRoomDatabase.getInstance().wifiSignalDao().deleteWifiTimeRange(range.startTime, range.endTime)
    }

    override suspend fun runSync(range: TimeRange) {
        val snapshot = NetworkSharingProvider.getNetworkInfo().toWiFiInfo().toSignalSnapshot()
        saveSignal(snapshot, true)
    }

    override suspend fun cleanupBefore(before: Long) {
        // Cancels any running sampler before a new one starts, so two loops never write samples at
        // once.
        reset()
        state.set(
            LocationCriteria.copy(LocationCriteria.defaultCriteria, before, 8)
        )
        processWifiData()
    }

    override fun reset() {
        scope.coroutineContext.cancelChildren()
    }

    /**
     * Starts at time 0, so the first sample always clears the 30-second gap.
     */
    private var lastSignal: WifiSignalRaw = WifiSignalRaw(0, 0, "<unknown ssid>", "", 0, false)

    private fun processWifiData() {
        scope.launch {
            // periodically record the current signal
            while (isActive) {
                saveSignal(NetworkSharingProvider.getNetworkInfo().toWiFiInfo().toSignalSnapshot())
                delay(state.get().interval)
            }
        }
    }

    private suspend fun saveSignal(signal: WifiSignalRaw, force: Boolean = false) {
        // Serializes the forced sync save and the loop, so reading and replacing lastSignal never
        // interleave.
        mutex.lock()
        try {
            // only record a sample if it makes sense and is not within 30s of last
            val isValidSignal = signal.signalStrength in -126..-1
                    && signal.ssid.isNotEmpty() && signal.ssid != "<unknown ssid>"
                    && signal.bssid.isNotEmpty() && signal.bssid != "00:00:00:00:00:00" && signal.bssid != "02:00:00:00:00:00"
            if ((isValidSignal || signal.signalStrength !in -126..-1) &&
                (force || signal.time - lastSignal.time >= 30000 || signal.ssid != lastSignal.ssid
                        || signal.bssid != lastSignal.bssid || signal.frequency != lastSignal.frequency ||
                        signal.isMetered != lastSignal.isMetered)
            ) {
                lastSignal = signal
                if (logger.isInfoEnabled) {
                    logger.info("Saving raw data for $name")
                }
                TalroVexRoomDatabase.getInstance().wifiSignalDao().insert(signal)
            }
        } finally {
            // Unlocks in finally, so a failing insert does not leave the lock held.
            mutex.unlock()
        }
    }

    /**
     * Any network info that is not Wi-Fi is recorded as NOT_CONNECTED.
     */
    private fun NetworkInfo.toWiFiInfo(): WiFiInfo =
        this as? WiFiInfo ?: WiFiInfo.NOT_CONNECTED

    private fun WiFiInfo.toSignalSnapshot(): WifiSignalRaw =
        WifiSignalRaw(
            System.currentTimeMillis(),
            signalStrength,
            ssid,
            bssid.uppercase(Locale.ROOT),
            frequency,
            isMetered
        )
}
