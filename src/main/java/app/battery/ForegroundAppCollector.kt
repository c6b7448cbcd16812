package app.battery

import android.app.usage.UsageEvents
import app.cache.cleanup.UsageStatsReader
import app.telmetia.DaoCallable
import app.telmetia.ForegroundAppRaw
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.utils.TalroVexUtils
import net.quaritor.talrovex.utils.TimeRange

/**
 * Records into ForegroundApplicationRaw which app came to the foreground when, slice by slice,
 * from the usage events; the screen turning off is recorded as the package "inactive".
 */
class ForegroundAppCollector : SessionCoroutine() {
    private val log = TalroVexUtils.createLogger(ForegroundAppCollector::class.java)
    override val name: String = "foreground_app"
    override val isExclusive: Boolean = true

    override fun isContinuous(): Boolean = false

    override suspend fun run(range: TimeRange) {
        if (log.isDebugEnabled) log.debug("Clearing $name data between ${range.startTime} and ${range.endTime}")
        DaoCallable(TalroVexRoomDatabase.getInstance().foregroundAppDao(), range.startTime, 4, range.endTime).call()
    }

    override suspend fun runSync(range: TimeRange) {
        val insert = TalroVexRoomDatabase.getInstance().foregroundAppDao().insertAdapter
        for (event in UsageStatsReader.queryUsageEvents(0L, range, true)) {
            when {
                event.foreground && event.packageName != "android" -> insert.insert(ForegroundAppRaw(event.timeStamp, event.packageName))
                event.eventType == UsageEvents.Event.SCREEN_NON_INTERACTIVE -> insert.insert(ForegroundAppRaw(event.timeStamp, "inactive"))
            }
        }
    }
}
