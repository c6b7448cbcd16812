package net.quaritor.talrovex.controllers

import net.quaritor.talrovex.AppLauncher
import android.content.Intent
import android.os.BatteryManager
import app.connection.MessengerConnection
import app.liveview.CheckInHelper
import app.telemetry.DeviceInfoMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.ManagementServer
import talrovex.datastore.dao.ConfigEntity
import topics.LiveViewTopic2

/** A watch list from the stored configuration, evaluated and fed to the stand-in (Comm Mux type 5). */
@RunWith(RobolectricTestRunner::class)
class WatchListControllerTest {
    private val server = ManagementServer.start(0, System.out)

    @Before
    fun setUp() {
        AppLauncher.startConnectedParts(RuntimeEnvironment.getApplication(), server)
        MessengerConnection.reconnectDelayMs = 50
        WatchListController.setDispatcher()
        AppLauncher.connectLink()
    }

    @After
    fun tearDown() {
        WatchListController.stop()
        AppLauncher.closeLink(server)
    }

    @Test
    fun batteryBelowTheLimitIsFedAndReportedAgainAfterAReconnect() {
        val battery = LiveViewTopic2.BATTERY_LEVEL.id
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42)
        )
        // the watch list as the config sync stores it, then the applier's steps
        runBlocking(Dispatchers.IO) {
            TalroVexRoomDatabase.getInstance().configurationDao().insertConfig(ConfigEntity("wl-1", "profWL",
                """[{"wId":4,"Name":"Low battery","efr":1,"tLst":[{"tId":$battery,"disp":true,"notify":true,"cfg":{"values":[50]}}]}]""",
                System.currentTimeMillis()))
            // the steps after the watch lists' (Sabha, find device) need parts only the Application sets
            runCatching { CheckInHelper.applyConfiguration() }
        }
        val end = System.currentTimeMillis() + 10000
        while (WatchListController.sessionData.value.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20)

        // the scheduler's run: sample, store, evaluate, feed
        WatchListController.evaluatorsRunnable.run()
        val feed = AppLauncher.awaitMux(server, 5)
        assertTrue("$feed", feed!!.contains(""""wId":4""") && feed.contains(""""tId":$battery"""))

        // a dropped link resets the lists, so the still-true topic is fed again
        server.dropDevice()
        assertNotNull(server.await<DeviceInfoMessage>(243, 20000))
        AppLauncher.awaitLinkUp()
        WatchListController.evaluatorsRunnable.run()
        assertNotNull(AppLauncher.awaitMux(server, 5))
    }
}
