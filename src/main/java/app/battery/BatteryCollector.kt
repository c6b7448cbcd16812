package app.battery

import app.battery3.BatteryData as BatteryDataRaw
import app.battery3.BatteryDataCache
import app.collectors.PollConfig
import app.dds.MabsBatteryController
import app.telmetia.DaoCallable
import app.telmetia.MabsBatteryRaw
import app.mabs.MabsService
import app.settings.store.CookerStateStore
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.utils.CrashReportManager
import net.quaritor.talrovex.utils.FixedTimeScheduler
import net.quaritor.talrovex.utils.TimeRange
import net.quaritor.talrovex.utils.TalroVexUtils
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.abs

/**
 * MABS battery collector.
 * Periodically samples the battery current, accumulates charge/discharge statistics
 * and persists them whenever the battery level changes.
 */
class BatteryCollector(dispatcher: CoroutineDispatcher = Dispatchers.Default) : StorageTask() {

    private val logger = TalroVexUtils.injectLogger(BatteryCollector::class.java)

    private val batteryKey = "mabs_battery"

    private val batteryDao by lazy {
        TalroVexRoomDatabase.getInstance().mabsBatteryDao()
    }

    // Scope in which the periodic sampling runs
    private val scope = CoroutineScope(dispatcher)

    // Scheduled periodically to take one battery sample
    private val sampler = Runnable { scope.launch { collect() } }

    private var lastBatteryId: Int? = null
    private var lastLevel = 0
    private var chargeAccum = 0L
    private var dischargeAccum = 0L
    private var chargeSamples = 0
    private var dischargeSamples = 0
    private var errorCount = 0
    private var levelReported = false
    private var overflowDetected = false

    /**
     * Wipe all stored battery data within the given time range.
     */
    override suspend fun run(source: TimeRange) {
        logger.debug { "Clearing $batteryKey data between ${source.start} and ${source.end}" }
        DaoCallable(batteryDao, source.start, 6, source.end).call()
    }

    override val name get() = batteryKey

    override val isExclusive get() = false

    /**
     * Restarts the periodic sampling, resolving the battery id first if none is known yet.
     */
    override suspend fun start(time: Long) {
        reset()
        if (currentBatteryId.get() == MabsBatteryController.NO_BATTERY_ID) {
            MabsService.refreshBatteryId("mabs battery id request")
        }
        // Floors the interval at 200 ms, so a smaller value in pollIntervalMs never makes sampling
        // faster than that.
        val interval = pollIntervalMs.get().coerceAtLeast(200L)
        FixedTimeScheduler.scheduleRepeating(interval, sampler)
    }

    override fun reset() {
        FixedTimeScheduler.cancel(sampler)
        // cancelChildren stops in-flight samples but leaves the scope's job active, so later
        // launches from the sampler still run.
        scope.coroutineContext.cancelChildren()
    }

    /**
     * Takes one battery sample and accumulates it. After three consecutive failures
     * a failure log is sent.
     */
    private suspend fun collect(): Result<Unit> {
        val result = runCatching {
            mutex.withLock {
                val now = System.currentTimeMillis()
                val data = BatteryDataCache.getState(true, false)
                if (data == null || !data.isBatteryPresent) {
                    logger.debug { "Battery unavailable, resetting state" }
                    resetAccumulators()
                    lastBatteryId = null
                    lastLevel = 0
                    return@withLock
                }

                val batteryId = currentBatteryId.get()
                if (batteryId == MabsBatteryController.NO_BATTERY_ID) {
                    logger.debug {
                        "No valid battery id: ${MabsBatteryController.NO_BATTERY_ID}, waiting for a valid battery"
                    }
                    resetAccumulators()
                    lastBatteryId = null
                    lastLevel = 0
                    return@withLock
                }

                val level = data.level
                val current = data.current
                // 2 = charging, 5 = full
                val charging = data.status == 2 || data.status == 5
                // Full needs this and the previous sample at 100 or more, so a rise to 100 is
                // still accumulated and saved.
                val full = level >= 100 && lastLevel >= 100
                // Also true on the first sample after a reset or a missing battery, because
                // lastBatteryId is null then; that sample only sets the baseline level.
                val isNewBattery = lastBatteryId != batteryId!!

                if (isNewBattery) {
                    resetAccumulators()
                    lastBatteryId = batteryId
                    lastLevel = level
                    logger.debug { "Mabs new battery id detected: $batteryId" }
                    return@withLock
                }

                if (charging && full) {
                    lastLevel = level
                    lastBatteryId = batteryId
                    logger.debug { "Mabs battery is full and charging, not accumulating data" }
                    return@withLock
                }

                // Int.MIN_VALUE marks an unknown current; a zero current counts toward neither
                // total.
                if (current == Int.MIN_VALUE) {
                    logger.debug { "Battery current is unknown, not accumulating it" }
                } else if (current > 0) {
                    chargeAccum += current
                    chargeSamples++
                } else if (current < 0) {
                    // abs cannot overflow here, since Int.MIN_VALUE was excluded above.
                    dischargeAccum += abs(current)
                    dischargeSamples++
                }

                // A sum that turned negative has wrapped. The warning is logged once until
                // accumulators reset, and accumulation continues.
                if (!overflowDetected && (chargeAccum < 0L || dischargeAccum < 0L)) {
                    overflowDetected = true
                    logger.warn {
                        "Overflow detected: currentNow=$current charge=$chargeAccum, discharge=$dischargeAccum"
                    }
                }

                // Each record covers the samples since the previous level change, including this
                // one; saveBatteryData clears the totals afterwards.
                if (level != lastLevel) {
                    logger.debug { "Saving battery data for level change from $lastLevel to $level" }
                    saveBatteryData(batteryId, data, level, now)
                }

                lastBatteryId = batteryId
                lastLevel = level
                // Only a sample that gets this far clears the error count; the early returns above
                // leave it unchanged.
                errorCount = 0
                // levelReported is never cleared, so the restart ladder (MabsBatteryController's
                // retry delay) is cleared at most once per instance.
                if (!levelReported) {
                    CookerStateStore.INSTANCE.mabsRestTime = null
                    levelReported = true
                }
            }
        }

        val error = result.exceptionOrNull()
        if (error != null) {
            // runCatching also catches cancellation, for example from reset(), so it is rethrown
            // rather than counted as a failure.
            if (error is CancellationException) {
                throw error
            }
            errorCount++
            logger.warn(error) { "Mabs collection error" }
            // The count restarts even if sending fails, so another three failures are needed
            // before the next send and the next step of MabsBatteryController's restart ladder.
            if (errorCount >= 3) {
                runCatching {
                    CrashReportManager.setLastError("")
                    MabsBatteryController.retryRestartMabs()
                }.onFailure { sendError ->
                    logger.warn(sendError) { "Failed sending Mabs failure log" }
                }
                errorCount = 0
            }
        }
        return result
    }

    /**
     * Persists the accumulated statistics and clears them.
     *
     * @param batteryId Id of the battery the data belongs to
     * @param raw Battery snapshot providing the remaining values of the record
     * @param level Battery level of the record
     * @param timestamp Time at which the sample was taken
     */
    suspend fun saveBatteryData(
        batteryId: Int,
        raw: BatteryDataRaw,
        level: Int,
        timestamp: Long
    ) {
        val batteryData = MabsBatteryRaw(
            timestamp,
            batteryId,
            level,
            chargeAccum,
            dischargeAccum,
            chargeSamples,
            dischargeSamples,
            raw.voltage,
            raw.temperature
        )

        batteryDao.firstDao.insert(batteryData)

        // If insert throws, this is skipped and lastLevel is not updated. The next sample at the
        // new level saves again with the totals kept.
        resetAccumulators()

        logger.debug { "Saved battery data for ID $batteryId, level $level" }
    }

    private fun resetAccumulators() {
        chargeAccum = 0L
        dischargeAccum = 0L
        chargeSamples = 0
        dischargeSamples = 0
        overflowDetected = false
    }

    companion object {
        /**
         * Shared by all instances, so samples from separate collectors never interleave.
         */
        val mutex = Mutex()
        private val pollIntervalMs = PollConfig.pollInterval
        val currentBatteryId = AtomicReference(MabsBatteryController.NO_BATTERY_ID)
    }

}
