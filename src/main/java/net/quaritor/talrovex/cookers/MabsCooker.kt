/*
 * For one time window, reads the stored rows from the lazily obtained DAO, passes them through
 * K_2.G3 and V_2.C1, and emits one MabsBatteryData per resulting row. Each record carries that
 * row's readings plus a count of screen events seen since the previous row. Usage events are
 * loaded once per call and filtered for each row.
 */
package net.quaritor.talrovex.cookers

import M9.K_2
import U7.V_2
import androidx.annotation.Keep
import app.cache.cleanup.UsageStatsReader
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.utils.TimeWindow
import app.telemetry.CookedDataMessage as CookerOutput

internal class MabsCooker : BaseCooker() {

    @Keep
    data class MabsBatteryData(
        val time: Long,
        val eventTime: Long,
        val devBatteryId: Int,
        val level: Int,
        val sumChargeCurrent: Long,
        val sumDischargeCurrent: Long,
        val chargeCount: Int,
        val dischargeCount: Int,
        val batteryVoltage: Int,
        val batteryTemp: Int,
        val screenCount: Int
    )

    /**
     * The DAO is looked up on first use and then reused for the life of this cooker.
     */
    private val daoLazy = lazy { daoInstance() }
    val mabsDao get() = daoLazy.value

    override suspend fun cookData(timeWindow: TimeWindow, isLive: Boolean, output: CookerOutput) {
        val mabsData = K_2.G3(V_2.C1(mabsDao.getMabsDataBetween(timeWindow.start, timeWindow.end))).apply {
            // Returning here skips the usage-event query entirely.
            if (isEmpty()) {
                // nothing to do
                return
            }
        }

        val events = loadEvents(timeWindow)

        // The ranges are half-open and chained. With a start of 1000 and rows at 1500 and 2000,
        // the first row counts events in [1000, 1500) and the second counts events in [1500,
        // 2000). Events after the last row are never counted.
        var lastFrom = timeWindow.start
        mabsData.forEach {
            val to = it.time

            // count screen events between from and to timestamps
            val screenEvents =
                events.filter { evt -> evt.timeStamp in lastFrom until to }
                    .count { evt ->
                        evt.eventType == SCREEN_ON_OFF_EVENT_ID
                    }

            val data = MabsBatteryData(
                timeWindow.start,
                to,
                it.batteryId,
                it.level,
                it.sumChargeCurrent,
                it.sumDischargeCurrent,
                it.chargeCount,
                it.dischargeCount,
                it.voltage,
                it.temp,
                screenEvents
            )
            lastFrom = it.time
            output.mabsBatteryList.add(data)
        }
    }

    private fun loadEvents(timeWindow: TimeWindow) =
        UsageStatsReader.queryUsageEvents(0L, timeWindow, true)

    companion object {
        fun daoInstance() = TalroVexRoomDatabase.instance().mabsDao()

        private const val SCREEN_ON_OFF_EVENT_ID = 15
    }

}
