package app.battery

import android.content.Intent
import android.os.BatteryManager
import app.battery3.BatteryDataCache
import app.battery3.BatteryProviderImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.utils.AppContextHolder
import net.quaritor.talrovex.utils.TimeRange
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class BatteryDataManagerTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun close() = TalroVexRoomDatabase.getInstance().close()

    /** The system's battery broadcast, read by the Android provider, is stored as a BatteryRaw row. */
    @Test
    fun batteryBroadcastIsStoredAsRawRow() {
        AppContextHolder.context = app
        TalroVexRoomDatabase.initialize(app)
        app.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 291)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
        )
        val row = Executors.newSingleThreadExecutor().submit<String> {
            BatteryDataCache.initialize(CoroutineScope(Dispatchers.IO), listOf(BatteryProviderImpl(app)))
            runBlocking { BatteryDataManager().runSync(TimeRange(0, System.currentTimeMillis())) }
            TalroVexRoomDatabase.getInstance().query("SELECT level, plugged, temperature, status FROM BatteryRaw", null).use {
                it.moveToFirst()
                "${it.getInt(0)} ${it.getInt(1)} ${it.getInt(2)} ${it.getInt(3)} of ${it.count}"
            }
        }.get()
        assertEquals("57 2 291 2 of 1", row)
    }
}
