package app.battery

import app.telmetia.LocationRaw
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import location2.LocationCriteria
import location2.LocationManager2
import location2.LocationReport
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.utils.TimeRange
import net.quaritor.talrovex.utils.TalroVexUtils
import java.util.concurrent.atomic.AtomicReference

class LocationCollector : SessionCoroutine() {

    internal val log = TalroVexUtils.createLogger(LocationCollector::class.java)

    override val name: String = "location"
    override val isExclusive: Boolean = false

    private val scope = CoroutineScope(r6.F_2.a)
    private val settings = AtomicReference<LocationCriteria>(LocationCriteria.defaultCriteria)
    val mutex = Mutex()

    override suspend fun run(range: TimeRange) {
        if (log.isDebugEnabled) log.debug("Clearing $name data between ${range.startTime} and ${range.endTime}")
        TalroVexRoomDatabase.getInstance().locationDao().deleteBetween(range.startTime, range.endTime)
    }

    override suspend fun start(intervalInSeconds: Long) {
        // Cancelling earlier jobs first keeps a repeated start from leaving two streams writing
        // the same rows.
        reset()
        if (log.isDebugEnabled) log.debug("start()- $name")
        // The criteria are stored, not only passed on, so runSync fetches with the same interval
        // as the stream.
        settings.set(
            LocationCriteria.copy(LocationCriteria.defaultCriteria, intervalInSeconds, 8)
        )
        scope.launch {
            LocationManager2.observeLocation(settings.get()).collect { saveRawLocation(it) }
        }
    }

    override fun reset() {
        if (log.isDebugEnabled) log.debug("stop()- $name")
        // Only the running jobs are cancelled, so the scope can be started again
        scope.coroutineContext.cancelChildren()
    }

    suspend fun saveRawLocation(report: LocationReport) {
        // The lock keeps stream updates and runSync saves from writing at the same time.
        mutex.withLock {
            val locationRaw = with(report) {
                // A report with no provider is still saved, under "Unknown".
                LocationRaw(location.time, location.provider ?: "Unknown", location.latitude, location.longitude, location.accuracy)
            }
            if (log.isDebugEnabled) log.debug("Saving raw data for $name: $report")
            TalroVexRoomDatabase.getInstance().locationDao().insertOrUpdate(locationRaw)
        }
    }

    override suspend fun runSync(range: TimeRange) {
        // A null fetch saves nothing and leaves existing rows untouched.
        val maybeLocation = LocationManager2.getFreshLocation(settings.get())
        maybeLocation?.let {
            saveRawLocation(it)
        }
    }
}
