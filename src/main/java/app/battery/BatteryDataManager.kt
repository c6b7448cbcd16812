/*
 * Saves battery samples to the Room database and removes stored samples by time range. run deletes
 * samples between the range bounds. runSync and afterCleanup both copy the latest cached sample,
 * if there is one, into a raw row through saveRawData. afterCleanup does this on a coroutine
 * launched in its own IO scope rather than in the caller, and reset cancels that scope. A mutex
 * makes the two save paths write one at a time.
 */
package app.battery

import app.battery3.BatteryData
import app.battery3.BatteryDataCache
import app.telmetia.BatteryRaw
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.utils.TimeRange
import net.quaritor.talrovex.utils.TalroVexUtils

internal class BatteryDataManager : SessionCoroutine() {
    private val logger = TalroVexUtils.createLogger(BatteryDataManager::class.java)
    override val name = "battery"
    /**
     * Held across both the conversion and the insert, so a save from runSync and one from
     * afterCleanup never interleave.
     */
    private val mutex = Mutex()
    private val scope = CoroutineScope(Dispatchers.IO)

    override suspend fun run(range: TimeRange) {
        if (logger.isDebugEnabled) {
            logger.debug("Clearing ${name} data between ${range.startTime} and ${range.endTime}")
        }
        TalroVexRoomDatabase.getInstance().batteryDao().removeSamplesBetween(
            range.startTime, range.endTime
        )
    }

    override suspend fun runSync(range: TimeRange) {
        val latestData = BatteryDataCache.getLatestSample()
        if (latestData != null) {
            saveRawData(latestData)
        }
    }

    override fun isContinuous(): Boolean = false

    override suspend fun afterCleanup(time: Long) {
        // Returns without waiting for the save, which runs later on the IO dispatcher.
        scope.launch {
            val latestData = BatteryDataCache.getLatestSample()
            if (latestData != null) {
                saveRawData(latestData)
            }
        }
    }

    override fun reset() {
        // Cancels the scope's job, which also stops any save launched by afterCleanup that hasn't
        // finished.
        scope.coroutineContext.cancel()
    }

    private suspend fun saveRawData(sample: BatteryData) {
        mutex.withLock {
            // A missing estimate is stored as -1.
            val raw = BatteryRaw(
                sample.time,
                sample.level,
                sample.health,
                sample.temperature,
                sample.plugged,
                sample.status,
                sample.estimatedCapacity ?: -1L,
                sample.estimatedAccuracy,
                sample.isBatteryPresent,
            )
            if (logger.isInfoEnabled) {
                logger.info("Saving raw data for ${name}")
            }
            TalroVexRoomDatabase.getInstance().batteryDao().saveBatteryRaw(raw)
        }
    }
}
