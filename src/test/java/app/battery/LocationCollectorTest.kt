package app.battery

import android.location.Location
import app.coroutines2.SessionEventListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import location2.LocationCriteria
import location2.LocationManager2
import location2.LocationReport
import location2.LocationSource2
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class LocationCollectorTest {
    private class Source(private val fix: Location) : LocationSource2 {
        override fun getName() = "test"
        override fun isAvailable() = true
        override suspend fun getFreshLocation(criteria: LocationCriteria): LocationReport? = LocationReport(fix)
        override fun observeLocation(criteria: LocationCriteria): Flow<LocationReport> =
            flow { emit(LocationReport(fix)); awaitCancellation() }
    }

    @After
    fun close() = TalroVexRoomDatabase.getInstance().close()

    /** Set up as CookerController does (cleanupBefore with the period), the collector streams fixes into LocationRaw. */
    @Test
    fun startedCollectorStoresTheProvidersFix() {
        TalroVexRoomDatabase.initialize(RuntimeEnvironment.getApplication())
        val scope = object : SessionEventListener {
            override val coroutineContext = SupervisorJob() + Dispatchers.Default
        }
        LocationManager2.start(scope, listOf(Source(Location("gps").apply { latitude = 45.5; longitude = -73.6; time = 1000L })))
        val collector = LocationCollector()
        runBlocking { collector.cleanupBefore(60_000L) }
        val row = Executors.newSingleThreadExecutor().submit<String> {
            val deadline = System.currentTimeMillis() + 5000
            var found = ""
            while (found.isEmpty() && System.currentTimeMillis() < deadline) {
                found = TalroVexRoomDatabase.getInstance().query("SELECT provider, lat FROM LocationRaw", null).use {
                    if (it.moveToFirst()) "${it.getString(0)} ${it.getDouble(1)}" else ""
                }
                Thread.sleep(20)
            }
            found
        }.get()
        collector.reset()
        assertEquals("gps 45.5", row)
    }
}
