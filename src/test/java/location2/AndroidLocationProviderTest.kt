package location2

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import net.quaritor.talrovex.utils.AppContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AndroidLocationProviderTest {
    private lateinit var app: Application
    private lateinit var manager: LocationManager

    @Before
    fun enableGps() {
        app = ApplicationProvider.getApplicationContext()
        AppContextHolder.context = app
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION,
        )
        manager = app.getSystemService(LocationManager::class.java)!!
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    @Test
    fun observedLocationComesFromThePlatformProvider() {
        val provider = AndroidLocationProvider(app)
        val fix = Location(provider.getProviderName(Accuracy.HIGH)).apply {
            latitude = 52.5
            longitude = 13.4
            time = System.currentTimeMillis()
        }

        val source: LocationSource2 = provider
        val received = CompletableDeferred<LocationReport>()
        val job = CoroutineScope(Dispatchers.IO).launch {
            received.complete(source.observeLocation(LocationCriteria(1000L, Accuracy.HIGH)).first())
        }
        // The request is made once the criteria settle (300 ms), with callbacks on the main looper.
        val deadline = System.currentTimeMillis() + 10_000
        while (!received.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(manager).simulateLocation(fix)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        job.cancel()
        assertEquals(52.5, runBlocking { received.await() }.location.latitude, 0.0)
    }

    @Test
    fun freshLocationIsNullWhenTheProviderIsDisabledDuringTheRequest() = runBlocking {
        val fresh = async { AndroidLocationProvider(app).getFreshLocation(LocationCriteria(1000L, Accuracy.HIGH)) }
        yield() // the platform request is made

        // The platform hands the consumer null, on the main looper, when the provider goes away.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(fresh.await())
    }
}
