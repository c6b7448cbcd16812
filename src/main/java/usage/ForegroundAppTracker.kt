package usage

import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.utils.TimeWindow

/** The foreground app records of a window, oldest first. */
object ForegroundAppTracker {
    /** A record names the app in the foreground from time on; "" or "inactive" means none. */
    data class ForegroundApp(val time: Long, val packageName: String) {
        val isActive: Boolean
            get() = packageName.isNotEmpty() && packageName != "inactive"
    }

    fun getForegroundApps(window: TimeWindow): List<ForegroundApp> =
        TalroVexRoomDatabase.getInstance().foregroundAppDao().getRecordsInRange(window.start, window.end)
            .map { ForegroundApp(it.time, it.packageName) }
}
