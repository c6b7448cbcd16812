package settings

import app.settings.store.CookerStateStore
import prefs.EmojiStringHolder

/** The app data backfill settings: how far back a backfill reaches and when the last one ended. */
object XSightSettings {
    private val backfillPeriodKey = EmojiStringHolder("backfillPeriod", 3)
    private val lastBackfillTimeKey = EmojiStringHolder("lastBackfillTime", 3)

    fun getBackfillPeriod(): Long? = backfillPeriodKey.getValue(CookerStateStore.PROPERTIES[0])

    fun getLastBackfillTime(): Long? = lastBackfillTimeKey.getValue(CookerStateStore.PROPERTIES[0])

    fun setLastBackfillTime(time: Long) = lastBackfillTimeKey.setValue(CookerStateStore.PROPERTIES[0], time)
}
