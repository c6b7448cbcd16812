package location2

import android.location.Location
import app.coroutines2.SessionEventListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocationManager2Test {

    /** A provider whose stream reports [fix] and whose one-shot request never answers. */
    private class Source(private val fix: Location) : LocationSource2 {
        override fun getName() = "test"
        override fun isAvailable() = true
        override suspend fun getFreshLocation(criteria: LocationCriteria): LocationReport? = awaitCancellation()
        override fun observeLocation(criteria: LocationCriteria): Flow<LocationReport> =
            flow { emit(LocationReport(fix)); awaitCancellation() }
    }

    private val scope = object : SessionEventListener {
        override val coroutineContext = SupervisorJob() + Dispatchers.Default
    }

    private val fix = Location("gps").apply { latitude = 45.5; longitude = -73.6; time = 1000L }

    @Test
    fun providerLocationReachesTheSharedFlow() = runBlocking {
        LocationManager2.start(scope, listOf(Source(fix)))
        // The start-up fresh fix times out after 300 ms, then the provider's report arrives.
        val report = withTimeout(5000L) {
            LocationManager2.observeLocation(LocationCriteria(1000L, Accuracy.HIGH, 300L)).first()
        }
        assertEquals(45.5, report.location.latitude, 0.0)
    }

    @Test
    fun freshLocationTimesOutToNull() = runBlocking {
        LocationManager2.start(scope, listOf(Source(fix)))
        assertNull(LocationManager2.getFreshLocation(LocationCriteria(1000L, Accuracy.HIGH, 300L)))
    }
}
