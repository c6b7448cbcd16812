package app.cache.cleanup

import android.app.AppOpsManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.os.Process
import net.quaritor.talrovex.utils.AppContextHolder
import net.quaritor.talrovex.utils.TimeRange
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowUsageStatsManager

@RunWith(RobolectricTestRunner::class)
class UsageStatsReaderTest {
    /** Recent events are read five minutes back, without the system's own "android" events. */
    @Test
    fun recentEventsAreShiftedAndLeaveOutTheSystem() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.context = app
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        val usage = shadowOf(app.getSystemService(UsageStatsManager::class.java))
        for ((time, pkg) in listOf(650_000L to "com.acme.maps", 900_000L to "android", 1_250_000L to "com.acme.mail")) {
            usage.addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent()
                .setTimeStamp(time).setPackage(pkg).setEventType(UsageEvents.Event.ACTIVITY_RESUMED).build())
        }
        val events = UsageStatsReader.queryRecentUsageEvents(TimeRange(1_000_000L, 1_600_000L))
        assertEquals(listOf("com.acme.mail"), events.map { it.packageName })
    }
}
