package subcookers

import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.datastore.rows
import net.quaritor.talrovex.utils.TimeWindow

/**
 * Free internal storage at the end of a window: the newest StorageUsageRaw row before the end,
 * even one older than the start; 0 when there is none.
 */
class FreeStorageSubCooker {
    fun computeFreeStorage(timeWindow: TimeWindow): Long =
        TalroVexRoomDatabase.getInstance().rows(
            "SELECT internalFree FROM StorageUsageRaw WHERE time < ? ORDER BY time DESC LIMIT 1", timeWindow.end
        ) { it.getLong(0) }.firstOrNull() ?: 0L
}
