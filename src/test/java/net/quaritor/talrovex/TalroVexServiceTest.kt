package net.quaritor.talrovex

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import app.settings.store.AgentStateStore
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.receivers.StartServiceAtBootReceiver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TalroVexServiceTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun open() {
        AppLauncher.startServiceParts(app)
    }

    @After
    fun close() = TalroVexRoomDatabase.getInstance().close()

    @Test
    fun createGoesForegroundWithItsNotificationAndEnablesTheBootReceiver() {
        val service = Robolectric.buildService(TalroVexService::class.java).create().get()

        val notification = shadowOf(service).lastForegroundNotification
        assertEquals(app.getString(R.string.service_name), shadowOf(notification).contentTitle)
        assertTrue(notification.flags and android.app.Notification.FLAG_ONGOING_EVENT != 0)
        assertEquals(
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            app.packageManager.getComponentEnabledSetting(ComponentName(app, StartServiceAtBootReceiver::class.java)),
        )
        assertEquals(BuildConfig.VERSION_NAME, AgentStateStore.INSTANCE.lastAgentVersion)
    }

    @Test
    fun anActionBeforeAnyStartStopsTheServiceAndDisablesTheBootReceiver() {
        val controller = Robolectric.buildService(TalroVexService::class.java, Intent("connect")).create()

        controller.startCommand(0, 1)
        assertTrue(shadowOf(controller.get()).isStoppedBySelf)
        controller.destroy()

        assertEquals(
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            app.packageManager.getComponentEnabledSetting(ComponentName(app, StartServiceAtBootReceiver::class.java)),
        )
    }

    @Test
    fun startMarksTheServiceStartedAndKeepsItRunning() {
        val controller = Robolectric.buildService(TalroVexService::class.java, Intent("start")).create()

        controller.startCommand(0, 1)

        assertTrue(controller.get().started)
        assertFalse(shadowOf(controller.get()).isStoppedBySelf)
    }
}
