package net.quaritor.talrovex

import android.content.Intent
import android.os.Looper
import app.cache.cleanup.ScreenStateHolder
import app.comm.CommMessage
import app.connection.MessengerConnection
import chat.service.ChatServiceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TalroVexApplication::class)
class TalroVexApplicationStartTest {

    /**
     * The program's start: the agent service started, the link's client built and the Sabha client
     * in place; then the start as the README's start command runs it (the service given its
     * "start") reaches an authenticated link at the management server's stand-in, and checks in
     * once authenticated (the check-in, Comm Mux 3, comes after the connect).
     */
    @Test
    fun theStartStartsTheServiceAndTheLinkAuthenticates() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is TalroVexApplication)

        val started = shadowOf(app).peekNextStartedService()
        assertEquals(TalroVexService::class.java.name, started.component!!.className)
        assertEquals("start", started.action)
        assertNotNull(MessengerConnection.commClient)
        assertNotNull(ChatServiceManager.instance)

        val server = AppLauncher.start("").server
        try {
            assertNotNull(server.await<CommMessage>(243, 20000))
            AppLauncher.awaitLinkUp()
            assertNotNull(AppLauncher.awaitMux(server, 3))
        } finally {
            AppLauncher.closeLink(server)
        }
    }

    /** The Application's receivers: a screen-off broadcast reaches ScreenStateHolder's flow. */
    @Test
    fun aScreenOffBroadcastReachesTheScreenStateFlow() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val screenOff = async(Dispatchers.Default) { ScreenStateHolder.screenOffFlow.first() }
        ScreenStateHolder.screenOffEvents.subscriptionCount.first { (it as Int) > 0 }

        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue((withTimeout(5000) { screenOff.await() } as Long) > 0)
    }
}
