package net.quaritor.talrovex.controllers

import net.quaritor.talrovex.AppLauncher
import android.content.Intent
import android.os.BatteryManager
import app.connection.MessengerConnection
import app.liveview.LiveViewAttributes
import net.quaritor.talrovex.messenger.handlers.LiveViewHandler
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.ManagementServer
import topics.LiveViewTopic2

/** A LiveView session the management server's stand-in starts and stops (Comm Mux type 2). */
@RunWith(RobolectricTestRunner::class)
class LiveViewControllerTest {
    private val server = ManagementServer.start(0, System.out)

    @Before
    fun setUp() {
        AppLauncher.startConnectedParts(RuntimeEnvironment.getApplication(), server)
        // as the Application and the applier's live view step start it
        LiveViewController.initLiveViewScope()
        LiveViewController.start(LiveViewAttributes().apply { cleanupWindow = 60; collectionPeriod = 5 }, emptyMap())
        val end = System.currentTimeMillis() + 10000
        while (!LiveViewHandler.active && System.currentTimeMillis() < end) Thread.sleep(20)
        AppLauncher.connectLink()
    }

    @After
    fun tearDown() {
        LiveViewController.stop()
        MessengerConnection.commClient.stopped = true
        MessengerConnection.commClient.requestDisconnect()
        val end = System.currentTimeMillis() + 5000
        while ((MessengerConnection.isSecure() || LiveViewHandler.active) && System.currentTimeMillis() < end) Thread.sleep(20)
        server.close()
    }

    @Test
    fun startSendsTheTopicsFeedAndStopEndsTheSession() {
        val battery = LiveViewTopic2.BATTERY_LEVEL.id
        RuntimeEnvironment.getApplication().sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42)
        )
        server.send(ManagementServer.command(
            """244 2 {"typ":"Start","sId":7,"vName":"Battery","vTyp":0,"state":"live","tLst":[{"tId":$battery,"disp":1,"fr":5,"eFlg":1}]}"""
        ))
        val feed = AppLauncher.awaitMux(server, 2, "\"sId\":7")
        assertNotNull(feed)
        assertTrue(feed, Regex(""""tId":$battery,"vLst":\[\{"t":\d+,"v":"42"}""").containsMatchIn(feed!!))

        server.send(ManagementServer.command("""244 2 {"typ":"Stop","sId":7}"""))
        assertNotNull(AppLauncher.awaitMux(server, 2, "\"typ\":\"Stop\""))
    }
}
