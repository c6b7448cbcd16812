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

    private val battery = LiveViewTopic2.BATTERY_LEVEL.id

    private fun list(id: Int, shown: Boolean) =
        """{"wId":$id,"Name":"Low battery","efr":1,"tLst":[{"tId":$battery,"disp":$shown,"notify":true,"cfg":{"values":[50]}}]}"""

    /** The battery at 42 %, the watch lists applied as the config sync stores them, one evaluation: its feed. */
    private fun feedFor(configId: String, vararg lists: String): String? {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42)
        )
        runBlocking(Dispatchers.IO) {
            TalroVexRoomDatabase.getInstance().configurationDao().insertConfig(ConfigEntity(configId, "profWL",
                lists.joinToString(",", "[", "]"), System.currentTimeMillis()))
            // the steps after the watch lists' (Sabha, find device) need parts only the Application sets
            runCatching { CheckInHelper.applyConfiguration() }
        }
        val end = System.currentTimeMillis() + 10000
        while (WatchListController.sessionData.value.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20)

        // the scheduler's run: sample, store, evaluate, feed
        WatchListController.evaluatorsRunnable.run()
        return AppLauncher.awaitMux(server, 5)
    }

    @Test
    fun batteryBelowTheLimitIsFedAndReportedAgainAfterAReconnect() {
        val feed = feedFor("wl-1", list(4, true))
        assertTrue("$feed", feed!!.contains(""""wId":4""") && feed.contains(""""tId":$battery"""))

        // a dropped link resets the lists, so the still-true topic is fed again
        server.dropDevice()
        assertNotNull(server.await<DeviceInfoMessage>(243, 20000))
        AppLauncher.awaitLinkUp()
        WatchListController.evaluatorsRunnable.run()
        assertNotNull(AppLauncher.awaitMux(server, 5))
    }

    @Test
    fun aTopicHiddenInOneWatchListIsStillFedForTheOneThatShowsIt() {
        // ids of their own: the applier and the controller keep the other case's config and states
        val feed = feedFor("wl-2", list(6, true), list(7, false))
        assertTrue("$feed", feed!!.contains(""""wId":6,"tLst":[{"tId":$battery""") && !feed.contains(""""wId":7"""))
    }
}
