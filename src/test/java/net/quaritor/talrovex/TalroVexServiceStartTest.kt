package net.quaritor.talrovex

import android.content.Intent
import app.connection.MessengerConnection
import app.comm.CommMessage
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The agent service's link actions, on the program's own start, against the management server's stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TalroVexApplication::class)
class TalroVexServiceStartTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = AppLauncher.run {
        installAgent(app, mapOf("deviceId" to "link-device"))
        startManagementServer()
    }

    @After
    fun tearDown() {
        AppLauncher.closeLink(server)
    }

    @Test
    fun startConnectsAndDisconnectAndConnectOrReconnectDropAndRestoreTheLink() {
        val service = Robolectric.buildService(TalroVexService::class.java, Intent("start")).create()
        service.startCommand(0, 1)
        assertNotNull(server.await<CommMessage>(243, 20000))

        service.withIntent(Intent("disconnect")).startCommand(0, 2)
        assertTrue(server.awaitDisconnect(20000))
        AppLauncher.awaitLinkDown()

        service.withIntent(Intent("connect")).startCommand(0, 3)
        assertNotNull(server.await<CommMessage>(243, 20000))

        service.withIntent(Intent("reconnect")).startCommand(0, 4)
        assertTrue(server.awaitDisconnect(20000))
        assertNotNull(server.await<CommMessage>(243, 20000))
        AppLauncher.awaitLinkUp()
    }
}
