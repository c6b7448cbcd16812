package app.wifi

import app.coroutines2.SessionEventListener
import app.finddevice.FindEventData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.TestCoroutineScheduler
import location2.LocationCriteria
import location2.LocationManager2
import location2.LocationReport
import location2.LocationSource2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import wifi.MonitorType

@RunWith(RobolectricTestRunner::class)
class LocationMonitorTest {

    /** A provider that never delivers a fix (location turned off). */
    private object Silent : LocationSource2 {
        override fun getName() = "silent"
        override fun isAvailable() = true
        override suspend fun getFreshLocation(criteria: LocationCriteria): LocationReport? = awaitCancellation()
        override fun observeLocation(criteria: LocationCriteria): Flow<LocationReport> = flow { awaitCancellation() }
    }

    @Test
    fun noFixWithinFiveSecondsSendsAnEmptyLocation() {
        LocationManager2.start(object : SessionEventListener {
            override val coroutineContext = SupervisorJob() + Dispatchers.Default
        }, listOf(Silent))
        val clock = TestCoroutineScheduler()
        val monitor = LocationMonitor(MonitorType.LOCATION, StandardTestDispatcher(clock))
        val events = mutableListOf<FindEventData>()
        monitor.subscribe { events += it }

        monitor.start(1f)
        clock.advanceTimeBy(4_999)
        clock.runCurrent()
        assertTrue(events.isEmpty())
        clock.advanceTimeBy(2)
        clock.runCurrent()

        assertEquals(MonitorType.LOCATION, events.single().monitorType)
        assertEquals("", events.single().data.getString("loc"))
        monitor.stop()
    }
}
