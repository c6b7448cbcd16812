package app.battery

import app.telmetia.DaoCallable
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.utils.TalroVexUtils
import net.quaritor.talrovex.utils.TimeRange

/**
 * The Surf app's rows (SurfAppVisitRaw, SurfAppErrorRaw) are written by SurfEventRecorder as the
 * app's events arrive; as a collector, surf_apps clears them when they grow old.
 */
class SurfAppsCollector : SessionCoroutine() {
    private val log = TalroVexUtils.createLogger(SurfAppsCollector::class.java)
    override val name: String = "surf_apps"

    override fun isContinuous(): Boolean = false

    override suspend fun run(range: TimeRange) {
        if (log.isDebugEnabled) log.debug("Clearing $name data between ${range.startTime} and ${range.endTime}")
        val db = TalroVexRoomDatabase.getInstance()
        DaoCallable(db.surfAppVisitRawDao(), range.startTime, 12, range.endTime).call()
        DaoCallable(db.surfAppErrorRawDao(), range.startTime, 11, range.endTime).call()
    }
}
