package app.adminmode

import android.app.AlarmManager
import net.quaritor.talrovex.utils.`FixedTimeScheduler$AlarmReceiver`
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ServiceSchedulerTest {
    @Test
    fun scheduleRestartArmsAWakeUpAlarmFiveSecondsAhead() {
        val app = RuntimeEnvironment.getApplication()
        val before = System.currentTimeMillis()

        ServiceScheduler.scheduleRestart(app)

        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)
        assertTrue(alarm.triggerAtTime - before in 5_000L..6_000L)
        val target = shadowOf(alarm.operation).savedIntent
        assertEquals(`FixedTimeScheduler$AlarmReceiver`::class.java.name, target.component!!.className)
    }
}
