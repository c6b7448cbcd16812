package topics

import android.location.Location
import android.location.LocationManager
import app.coroutines2.SessionEventListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import location2.LocationCriteria
import location2.LocationManager2
import location2.LocationReport
import location2.LocationSource2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LiveViewTopic2Test {
    // The platform's last GPS fix, as a provider of LocationManager2.
    private class PlatformSource(private val manager: LocationManager) : LocationSource2 {
        override fun getName() = "gps"
        override fun isAvailable() = true
        override suspend fun getFreshLocation(criteria: LocationCriteria): LocationReport? =
            manager.getLastKnownLocation(LocationManager.GPS_PROVIDER)?.let { LocationReport(it) }
        override fun observeLocation(criteria: LocationCriteria): Flow<LocationReport> = emptyFlow()
    }

    /** The location topic, read by the first commit's location collector (location.LocationProvider). */
    @Test
    fun locationMonitorSamplesTheShadowedLocation() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)!!
        shadowOf(manager).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 45.5; longitude = -73.6; time = 1000L }
        )
        val scope = object : SessionEventListener {
            override val coroutineContext = SupervisorJob() + Dispatchers.Default
        }
        LocationManager2.start(scope, listOf(PlatformSource(manager)))

        val sample = runBlocking { LiveViewTopic2.LOCATION.timer!!.sample(System.currentTimeMillis()) }

        assertEquals(LiveViewTopic2.LOCATION.id, sample.topicId)
        assertEquals(45.5, sample.data.asLocation().latitude, 0.0)
        assertEquals(-73.6, sample.data.asLocation().longitude, 0.0)
    }
}
