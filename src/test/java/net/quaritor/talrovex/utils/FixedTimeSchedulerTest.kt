package net.quaritor.talrovex.utils

import android.app.AlarmManager
import android.app.Application
import android.os.Looper
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit.SECONDS
import java.util.concurrent.atomic.AtomicBoolean
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FixedTimeSchedulerTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        FixedTimeScheduler.INSTANCE.startScheduling(app)
        // The task list is static and outlives other test classes: what they left is cancelled.
        ArrayList(FixedTimeScheduler.scheduledTasks).forEach { FixedTimeScheduler.cancel((it as ScheduledTask).task) }
        waitUntil { FixedTimeScheduler.scheduledTasks.isEmpty() }
    }

    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertTrue(condition())
    }

    @Test
    fun delayedTaskFiresWhileRemovedOneDoesNot() {
        val fired = CountDownLatch(1)
        val removedRan = AtomicBoolean()
        val removed = Runnable { removedRan.set(true) }
        FixedTimeScheduler.scheduleDelayed(300, removed)
        FixedTimeScheduler.scheduleDelayed(300) { fired.countDown() }
        FixedTimeScheduler.cancel(removed)

        assertTrue(fired.await(5, SECONDS))
        assertFalse(removedRan.get())
    }

    @Test
    fun periodicTaskFiresAgain() {
        val runs = CountDownLatch(2)
        val task = Runnable { runs.countDown() }
        FixedTimeScheduler.schedulePeriodic(task, 200, 0)

        assertTrue(runs.await(5, SECONDS))
        FixedTimeScheduler.cancel(task)
        waitUntil { FixedTimeScheduler.scheduledTasks.isEmpty() }
    }

    @Test
    fun firstPeriodicRunFallsWithinOnePeriod() {
        val task = Runnable { }
        val before = System.currentTimeMillis()
        // Hourly, one millisecond before each full hour
        FixedTimeScheduler.schedulePeriodic(task, 3_600_000, 3_599_999)
        waitUntil { FixedTimeScheduler.scheduledTasks.isNotEmpty() }

        val next = (FixedTimeScheduler.scheduledTasks.single() as ScheduledTask).nextExecutionTime
        assertTrue(next in before + 1..System.currentTimeMillis() + 3_600_000)
        FixedTimeScheduler.cancel(task)
        waitUntil { FixedTimeScheduler.scheduledTasks.isEmpty() }
    }

    @Test
    fun alarmReceiverRunsTheTaskThatIsDue() {
        val fired = CountDownLatch(1)
        // Ten minutes is past the five the coroutine waits out, so an alarm is armed.
        FixedTimeScheduler.scheduleDelayed(600_000) { fired.countDown() }
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        waitUntil { alarms.peekNextScheduledAlarm() != null }

        // The ten minutes pass, then the alarm goes off.
        (FixedTimeScheduler.scheduledTasks.single() as ScheduledTask).nextExecutionTime = System.currentTimeMillis()
        alarms.fireAlarm(alarms.peekNextScheduledAlarm())
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(fired.await(5, SECONDS))
    }
}
