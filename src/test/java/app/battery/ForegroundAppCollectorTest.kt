package app.battery

import android.app.AppOpsManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.os.Process
import app.cache.cleanup.UsageStatsReader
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowUsageStatsManager
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class ForegroundAppCollectorTest {
    @After
    fun close() = TalroVexRoomDatabase.getInstance().close()

    /** Each app brought to the foreground is stored with its time; the screen going off as "inactive". */
    @Test
    fun foregroundAppsAndTheScreenGoingOffAreStored() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.context = app
        TalroVexRoomDatabase.initialize(app)
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        UsageStatsReader.usageStatsManager = app.getSystemService(UsageStatsManager::class.java)
        val usage = shadowOf(UsageStatsReader.usageStatsManager)
        for ((time, pkg, type) in listOf(
            Triple(1_100_000L, "com.acme.maps", UsageEvents.Event.ACTIVITY_RESUMED),
            Triple(1_200_000L, "com.acme.maps", UsageEvents.Event.ACTIVITY_PAUSED),
            Triple(1_300_000L, "android", UsageEvents.Event.SCREEN_NON_INTERACTIVE),
        )) {
            usage.addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent()
                .setTimeStamp(time).setPackage(pkg).setEventType(type).build())
        }

        val rows = Executors.newSingleThreadExecutor().submit<List<String>> {
            runBlocking { ForegroundAppCollector().runSync(TimeRange(1_000_000L, 1_600_000L)) }
            TalroVexRoomDatabase.getInstance().query("SELECT * FROM ForegroundApplicationRaw ORDER BY 1", null).use {
                generateSequence { if (it.moveToNext()) "${it.getLong(0)} ${it.getString(1)}" else null }.toList()
            }
        }.get()
        assertEquals(listOf("1100000 com.acme.maps", "1300000 inactive"), rows)
    }
}
