package app.dds

import app.battery2.BatteryCapacity
import app.battery3.BatteryDataCache
import app.battery3.BatteryData
import app.battery.BatteryCollector
import app.connection.MessengerConnection
import app.settings.store.CookerStateStore
import app.telemetry.AppEventMessage
import app.battery3.DeviceIdentity
import app.location.signal.CookerFlag
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import net.quaritor.talrovex.controllers.MabsConfig
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.utils.AppHelper
import net.quaritor.talrovex.utils.FixedTimeScheduler
import net.quaritor.talrovex.utils.McProviderClient
import net.quaritor.talrovex.utils.TalroVexUtils
import net.quaritor.talrovex.utils.DateUtils
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * Holds mabs battery state; all members are shared process-wide through this object.
 */
object MabsBatteryController {

    private val logger = TalroVexUtils.createLogger(MabsBatteryController::class.java)

    private val isStarted = AtomicBoolean(false)
    private val lastBatteryState = AtomicReference<Int?>(null)
    private val semaphore = Mutex()

    /**
     * Must be assigned before onBatteryChanged sees a new id, or launch fails on the uninitialized
     * property.
     */
    lateinit var controllerScope: CoroutineScope

    /** The id of no battery: the smart battery collector's NO_BATTERY_CODE (its id's short form). */
    const val NO_BATTERY_ID = -16844

    // The delayed retry (TaskRunnable's case 2): a restart that a permanent stop still blocks.
    private val restartRetryPolicy = Runnable { restartMabs(false) }

    suspend fun sendFixedTelmeTia(): Result<Unit> = runCatching {
        // The lock stops two concurrent calls from both passing the sent check and posting twice.
        semaphore.withLock {
            val lastBatteryId = lastBatteryState.get()
            // Config goes out only when the current battery id equals the device short id, and
            // only until mabsConfigSent is set.
            val isFixed = lastBatteryId == DeviceIdentity.shortId
            val hasSentMabsConfig = CookerStateStore.INSTANCE.mabsConfigSent ?: false
            if (!isFixed || hasSentMabsConfig) {
                if (logger.underlyingLogger.isDebugEnabled) {
                    logger.underlyingLogger.debug("Mabs not sending config, isFixed: $isFixed, isSent: $hasSentMabsConfig")
                }
                return@withLock
            }
            val batteryData: BatteryData? = BatteryDataCache.getState(
                false,
                true
            ) as BatteryData?
            if (batteryData == null) {
                if (logger.underlyingLogger.isDebugEnabled) {
                    logger.underlyingLogger.debug("Mabs not sending config, battery data is null")
                }
                return@withLock
            }
            val mabsConfig =
                AppHelper.toJson2(buildMabsConfig(batteryData, lastBatteryId!!))
            val guid = McProviderClient.getDeviceInfo().deviceId
            val message = AppEventMessage()
            message.endTime = System.currentTimeMillis()
            message.packageName = guid
            // Timezone offset in minutes, e.g. an offset of 2 hours gives 120.
            message.eventCode = (DateUtils.getTimezoneOffsetHours() * 60).toInt()
            message.startTime = AppHelper.getAppVersion().versionCode
            message.versionName = mabsConfig
            // Returning here skips the send without marking it done, so a later call tries again.
            if (MessengerConnection.isWaitingForAuth()) {
                if (logger.underlyingLogger.isWarnEnabled) {
                    logger.underlyingLogger.warn("Not authenticated. Will retry sending Mabs config in next cook cycle.")
                }
                return@withLock
            }
            if (logger.underlyingLogger.isDebugEnabled) {
                logger.underlyingLogger.debug("Fixed battery detected, sending Mabs config")
            }
            MessengerConnection.sendOrReconnect(message)
            // Set only after the send returns, so a skipped send leaves the flag false.
            CookerStateStore.INSTANCE.mabsConfigSent = true
        }
    }.onFailure { e ->
        if (e is CancellationException) {
            // Cancellation is rethrown so runCatching does not swallow it; other failures are only
            // logged.
            throw e
        }
        if (logger.underlyingLogger.isWarnEnabled) {
            logger.underlyingLogger.warn("Sending Mabs config for fixed battery failed", e)
        }
    }

    private fun buildMabsConfig(batteryData: BatteryData, batteryId: Int): List<out MabsConfig> {
        val guid = McProviderClient.getDeviceInfo().deviceId
        // -1 fills in values that are unavailable.
        val maxCap = BatteryCapacity.getBatteryCapacity() ?: -1
        val estimatedCapacity =
            if (batteryData.estimatedCapacity != null) batteryData.estimatedCapacity!! else -1L
        val estimatedErr = batteryData.estimatedAccuracy
        // Int.MIN_VALUE marks a missing accuracy value
        val estimatedAccuracy = if (estimatedErr != Int.MIN_VALUE) estimatedErr else -1
        return listOf(
            MabsConfig(
                guid,
                "",
                "",
                batteryData.chargeCounter,
                maxCap,
                "",
                "",
                -1,
                estimatedCapacity,
                "",
                estimatedAccuracy,
                "",
                "",
                batteryId,
                1
            )
        )
    }

    /**
     * Does nothing without a "mabsCfg" entry; a permanent stop blocks a restart unless force is
     * true.
     */
    @JvmName("restartMabs")
    fun restartMabs(force: Boolean): Result<Unit> = runCatching {
        if (TalroVexRoomDatabase.getInstance().configurationDao().getLatestByType("mabsCfg") == null) {
            if (logger.underlyingLogger.isDebugEnabled) {
                logger.underlyingLogger.debug("mabs config is not available, not starting")
            }
            return@runCatching
        }
        val mabsStoppedPermanently = CookerStateStore.INSTANCE.mabsStopPermanent ?: false
        if (mabsStoppedPermanently && !force) {
            if (logger.underlyingLogger.isDebugEnabled) {
                logger.underlyingLogger.debug("mabs is stopped permanently, not starting")
            }
            return@runCatching
        }
        CookerController.runCookerData(CookerFlag.BATTERY_CHARGE_DISCHARGE, true)
    }.onFailure { e ->
        if (e is CancellationException) {
            throw e
        }
        if (logger.underlyingLogger.isWarnEnabled) {
            logger.underlyingLogger.warn("Restarting mabs failed", e)
        }
    }

    /**
     * The applier's mABS step without raw collection: mABS restarts when enabled (a permanent stop
     * still holds), otherwise it stops and its retries are cancelled.
     */
    fun start(enabled: Boolean): Result<Unit> = if (enabled) restartMabs(false) else stopMabsPermanently(false)

    fun retryRestartMabs(): Result<Any> = runCatching {
        // The stored value is the delay last scheduled and doubles as the retry step; null reads
        // as the first step.
        val lastCookerRun = CookerStateStore.INSTANCE.mabsRestTime ?: 0L
        // Each retry waits longer than the previous one; after the last step mabs is stopped for good
        val delay = when (lastCookerRun) {
            // Ladder: 0 → 1 s, 1 s → 12 s, 12 s → 1 day; a stored 1 day or any other value gives
            // null.
            0L -> {
                TalroVexUtils.secondsToMillis(1)
            }

            TalroVexUtils.secondsToMillis(1) -> {
                TalroVexUtils.secondsToMillis(12)
            }

            TalroVexUtils.secondsToMillis(12) -> {
                TalroVexUtils.daysToMillis(1)
            } else -> null
        }
        if (delay != null) {
            // The collector is stopped before the delayed retry is scheduled; storing the delay
            // moves the next call one step on.
            CookerController.runCookerData(CookerFlag.BATTERY_CHARGE_DISCHARGE, false)
            FixedTimeScheduler.scheduleDelayed(delay, restartRetryPolicy)
            CookerStateStore.INSTANCE.mabsRestTime = delay
        } else {
            if (logger.underlyingLogger.isWarnEnabled) {
                logger.underlyingLogger.warn("All restart tries failed, stopping mabs permanently")
            }
            stopMabsPermanently(true)
        }
    }.onFailure { e ->
        if (e is CancellationException) {
            throw e
        }
        if (logger.underlyingLogger.isWarnEnabled) {
            logger.underlyingLogger.warn("Stopping mabs failed", e)
        }
    }

    /**
     * Even with value false this stops the collector and cancels pending retries; clearing the
     * delay restarts the ladder at 1 s.
     */
    fun stopMabsPermanently(value: Boolean): Result<Unit> = runCatching {
        CookerStateStore.INSTANCE.mabsStopPermanent = value
        CookerController.runCookerData(CookerFlag.BATTERY_CHARGE_DISCHARGE, false)
        FixedTimeScheduler.cancel(restartRetryPolicy)
        CookerStateStore.INSTANCE.mabsRestTime = null
        if (logger.underlyingLogger.isWarnEnabled) {
            logger.underlyingLogger.warn("Mabs stopped permanently")
        }
    }.onFailure { e ->
        if (e is CancellationException) {
            throw e
        }
        if (logger.underlyingLogger.isWarnEnabled) {
            logger.underlyingLogger.warn("Stopping mabs permanently failed", e)
        }
    }

    suspend fun onBatteryChanged(batteryId: Int) {
        // Only a changed id returns true; the send is launched after the lock is released.
        val doUpdate = BatteryCollector.mutex.withLock {
            val prev = lastBatteryState.getAndSet(batteryId)
            // A null previous id also counts as a change.
            if (prev == null || prev != batteryId) {
                if (logger.underlyingLogger.isDebugEnabled) {
                    logger.underlyingLogger.debug("Mabs battery changed from $prev to $batteryId")
                }
                BatteryCollector.currentBatteryId.set(batteryId)
                return@withLock true
            }
            return@withLock false
        }
        if (doUpdate) {
            controllerScope.launch {
                sendFixedTelmeTia()
            }
        }
    }
}
