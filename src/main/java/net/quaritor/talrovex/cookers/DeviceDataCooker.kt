/*
 * Turns the battery health samples stored for one time window into at most one DeviceData record,
 * which it appends to the output. Free storage is computed once, before the query, and shared by
 * every record. If any sample is invalid or out of range, a placeholder record is added instead,
 * and the sub-cookers that derive level, health, pattern, cycle, temperature and charge type never
 * run for that window. release then saves last values for the three sub-cookers that also receive
 * the time window.
 */
package net.quaritor.talrovex.cookers

import androidx.annotation.Keep
import net.quaritor.talrovex.cookers.devicedata.BatteryChargeCycleSubCooker
import net.quaritor.talrovex.cookers.devicedata.BatteryChargePatternSubCooker
import net.quaritor.talrovex.cookers.devicedata.BatteryChargeTypeSubCooker
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.utils.TimeWindow
import app.telemetry.CookedDataMessage as CookerOutput
import subcookers.BatteryHealthSubCooker
import subcookers.BatteryLevelSubCooker
import subcookers.FreeStorageSubCooker
import subcookers.TemperatureSubCooker

internal class DeviceDataCooker(minFreqHz: Int?, maxFreqHz: Int?) : BaseCooker() {

    @Keep
    data class DeviceData(
        val time: Long,
        val level: Int,
        val chargeType: Int,
        val temperature: Int,
        val chargePattern: Int,
        val batteryChargeCycle: BatteryChargeCycleSubCooker.ChargeCycle,
        val batteryHealth: Int,
        val freeStorage: Long
    )

    private val levelCooker = BatteryLevelSubCooker()
    private val batteryHealthCooker = BatteryHealthSubCooker()
    private val chargePatternCooker = BatteryChargePatternSubCooker()
    /**
     * Unlike the other sub-cookers, this one and freeStorageCooker are not private, so other code
     * can reach them.
     */
    val chargeCycleCooker = BatteryChargeCycleSubCooker()
    private val temperatureCooker = TemperatureSubCooker(minFreqHz, maxFreqHz)
    private val chargeTypeCooker = BatteryChargeTypeSubCooker()
    val freeStorageCooker = FreeStorageSubCooker()

    override suspend fun cookData(timeWindow: TimeWindow, isLive: Boolean, output: CookerOutput) {
        val freeStorage = freeStorageCooker.computeFreeStorage(timeWindow) // Compute freeStorage once
        val battHealth =
            TalroVexRoomDatabase.instance().batteryHealthDao().getBatteryHealthBetween(timeWindow.start, timeWindow.end)

        /**
         * An empty window adds no record at all, even though free storage was already computed
         * above.
         */
        if (battHealth.isEmpty()) {
            return
        }

        battHealth.run {

            // A sample that is not valid or whose level lies outside 1..LEVEL_MAX
            // yields a single placeholder record with level 255 instead.
            with(battHealth) {
                for (record in this) {
                    if (record.valid && record.level > 0 && record.level <= LEVEL_MAX) {
                        continue
                    } else {
                        val data = DeviceData(
                            time = timeWindow.start,
                            level = 255,
                            chargePattern = 0,
                            batteryChargeCycle = BatteryChargeCycleSubCooker.ChargeCycle(0, 0),
                            temperature = 0,
                            chargeType = 0,
                            batteryHealth = 0,
                            freeStorage = freeStorage
                        )
                        output.deviceDataList.add(data)
                        // Because run and with are inline, this return leaves cookData itself, not
                        // just the loop. The remaining samples are not checked and the full record
                        // below is never built, so one bad sample among many gives exactly one
                        // placeholder.
                        return
                    }
                }
            }


            // Only reached when every sample passed the check above, so each sub-cooker sees a
            // list with levels in 1..100. Named arguments are evaluated in the order written here,
            // so levelCooker runs first and chargeTypeCooker last.
            val data = DeviceData(
                time = timeWindow.start,
                level = levelCooker.computeLevel(battHealth),
                batteryHealth = batteryHealthCooker.computeHealth(battHealth),
                chargePattern = chargePatternCooker.computePatternBits(
                    timeWindow,
                    battHealth
                ),
                batteryChargeCycle = chargeCycleCooker.computeChargeCycle(
                    timeWindow,
                    battHealth
                ),
                temperature = temperatureCooker.computeTemperature(battHealth),
                chargeType = chargeTypeCooker.computeChargeTypeBits(
                    timeWindow,
                    battHealth
                ),
                freeStorage = freeStorage
            )

            output.deviceDataList.add(data)
        }
    }

    /**
     * Only the pattern, cycle and charge type sub-cookers have values saved here. They are the
     * same three that take the time window in cookData.
     */
    override suspend fun release() {
        chargePatternCooker.saveLastValues()
        chargeCycleCooker.saveLastValues()
        chargeTypeCooker.saveLastValues()
    }

    companion object {
        /**
         * Inclusive upper bound for a valid level. For example, 100 passes and 101 yields the
         * placeholder.
         */
        private const val LEVEL_MAX = 100
    }
}
