package app.finder

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import app.devices.SummaryDetail
import app.devices2.DeviceStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import net.quaritor.talrovex.R
import net.quaritor.talrovex.utils.AppContextHolder
import net.quaritor.talrovex.utils.AppHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tracking.LocationSource

/** The hunt's BLE scan: an advertisement of the hunted device's beacon moves the distance shown. */
@RunWith(RobolectricTestRunner::class)
class FinderViewModelTest {
    @Test
    fun scanResultOfTheBeaconMovesTheDistance() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.context = app
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON)
        shadowOf(adapter).setEnabled(true)
        val finder = FinderViewModel(SavedStateHandle(mapOf("deviceId" to "lost-1")))
        val shown = CoroutineScope(Dispatchers.Main).launch { finder.direction.collect {} }
        shadowOf(Looper.getMainLooper()).idle()

        // The beacon FindDeviceController advertises: manufacturer 65534 (FE FF), a flag byte, the id.
        val data = byteArrayOf(1) + "lost-1".toByteArray()
        val bytes = byteArrayOf((data.size + 3).toByte(), 0xFF.toByte(), 0xFE.toByte(), 0xFF.toByte()) + data
        val record = ScanRecord::class.java.getMethod("parseFromBytes", ByteArray::class.java).invoke(null, bytes) as ScanRecord
        // The platform hands the advertisement to the callback the scan registered.
        shadowOf(adapter.bluetoothLeScanner).scanCallbacks.single().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
            ScanResult(adapter.getRemoteDevice("00:11:22:33:44:55"), record, -79, 0L))
        shadowOf(Looper.getMainLooper()).idle()

        // -79 dBm is 10 m around this phone by the log-distance model (-59 at 1 m); heard, it is close.
        assertEquals(10.0, (finder.nearbyState.value as Triple<*, *, *>).third as Double, 1e-9)
        val info = finder.direction.value as ProximityInfo
        assertEquals(-79, info.rssi)
        assertEquals(R.string.find_close, info.labelRes)
        shown.cancel()
        finder.onCleared()
        assertTrue(finder.scope.coroutineContext[Job]!!.isCancelled)
    }

    @Test
    fun theFirstSmoothedDistanceIsTheFirstKnownOne() {
        AppContextHolder.context = RuntimeEnvironment.getApplication()
        val finder = FinderViewModel(SavedStateHandle(mapOf("deviceId" to "lost-2")))
        val shown = CoroutineScope(Dispatchers.Main).launch { finder.smoothedDistance.collect {} }
        shadowOf(Looper.getMainLooper()).idle()

        // The TrkStart reply's summary: the device a degree of latitude (111 km) north of this phone.
        DeviceStore.settingsFlow.value = SummaryDetail("lost-2", "dev-1", null, null, null, null, "50.0,8.0", "49.0,8.0",
            0, null, null, null, null, LocationSource.LITE)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(AppHelper.distanceBetween(50.0, 8.0, 49.0, 8.0), finder.smoothedDistance.value as Double, 1.0)
        shown.cancel()
        DeviceStore.settingsFlow.value = SummaryDetail("", "", null, null, null, null, null, null, 0, null, null, null, 7167)
        finder.onCleared()
    }
}
