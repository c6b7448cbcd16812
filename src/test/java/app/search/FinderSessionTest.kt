package app.search

import net.quaritor.talrovex.utils.AppContextHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FinderSessionTest {
    @Test
    fun rssiOfTheBeaconGivesSignalAndDistance() {
        AppContextHolder.context = RuntimeEnvironment.getApplication()
        val session = FinderSession("dev-1")

        // -79 is 20 dB below the 1 m reference: 10 m with path-loss exponent 2.
        session.onRssi(-79)

        assertEquals(-79, session.signalFlow.value)
        assertEquals(10.0, (session.nearbyFlow.value as Triple<*, *, *>).third as Double, 1e-9)
    }
}
