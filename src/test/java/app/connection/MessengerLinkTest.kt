package app.connection

import net.quaritor.talrovex.AppLauncher
import net.quaritor.talrovex.AppLauncher.Companion.await
import app.telemetry.DeviceConnectMessage
import app.telemetry.PayloadMessage
import chat.Subscriber
import java.util.concurrent.CompletableFuture
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import mutation.MutationScope
import net.quaritor.talrovex.controller.TalrovexAppContext
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.ManagementServer

/** The link to the management server's stand-in (stubs/standin) on the loopback. */
@RunWith(RobolectricTestRunner::class)
class MessengerLinkTest {
    private val server = ManagementServer.start(0, System.out)

    /** The connect message the device authenticates with (the stand-in accepts it). */
    private fun deviceConnect(): DeviceConnectMessage = server.await<DeviceConnectMessage>(243, 20000)!!

    @Before
    fun setUp() {
        AppLauncher.startConnectedParts(RuntimeEnvironment.getApplication(), server)
    }

    @After
    fun tearDown() {
        AppLauncher.closeLink(server)
    }

    private fun connect() {
        thread { MessengerConnection.commClient.connect() }
    }

    @Test
    fun deviceConnectsOverTlsAndAuthenticates() {
        connect()
        assertTrue(deviceConnect().jsonData.contains("\"token\":\"token-1\""))
        await { MessengerConnection.isConnected() }
    }

    @Test
    fun connectWithAnotherCredentialIsRefused() {
        server.token = "token-2"
        val reply = CompletableFuture<String>()
        CoroutineScope(Dispatchers.Default).launch(start = CoroutineStart.UNDISPATCHED) {
            reply.complete((MessengerConnection.eventReader.first { it is DeviceConnectMessage } as DeviceConnectMessage).jsonData)
        }
        MessengerConnection.postEvent { }
        assertTrue(reply.get(20, TimeUnit.SECONDS).contains("\"error\":401"))
        // the reply handled (the messenger scope runs one task at a time): not authenticated
        runBlocking { MessengerConnection.messengerScope.launch { }.join() }
        assertFalse(MessengerConnection.isConnected())
    }

    @Test
    fun aChangedServerUrlIsTheOneTheLinkConnectsTo() {
        val other = ManagementServer.start(0, System.out).apply { token = "token-1" }
        try {
            MessengerConnection.postEvent { }
            deviceConnect()
            TalrovexAppContext.get(RuntimeEnvironment.getApplication()).setTalrovexServerUrl("localhost:${other.port}")
            // off and on, as the main screen's network switch asks
            MessengerConnection.postCallback { }
            AppLauncher.awaitLinkDown()
            MessengerConnection.postEvent { }
            assertNotNull(other.await<DeviceConnectMessage>(243, 20000))
        } finally {
            AppLauncher.closeLink(other)
        }
    }

    @Test
    fun frameWithBadChecksumDropsTheLink() {
        connect()
        deviceConnect()
        val bad = ManagementServer.frame(PayloadMessage().apply { payload = ByteArray(400) { 'a'.code.toByte() } })
        // the low byte of the sequence id: nothing but the checksum covers it
        bad.buffer[9] = (bad.buffer[9].toInt() xor 1).toByte()
        server.sendFrame(bad)
        // the device refuses the frame and closes the link
        assertTrue(server.awaitDisconnect(20000))
    }

    @Test
    fun deviceReconnectsAfterTheServerDropsIt() {
        MessengerConnection.reconnectDelayMs = 50
        connect()
        deviceConnect()
        server.dropDevice()
        // a second connection comes in without anyone asking for it
        deviceConnect()
    }

    @Test
    fun commMuxFrameReachesTheSabhaSubscriber() {
        val received = LinkedBlockingQueue<Int>()
        val subscriber = Subscriber(setOf(251), object : MutationScope(null) {
            override fun onMessage(size: Int, data: ByteArray) {
                received.add(size)
            }
        })
        MessengerConnection.commClient.muxChannels["sabha"] = subscriber
        connect()
        deviceConnect()
        server.send(ManagementServer.command("251 net.quaritor.sabhalib"))
        assertNotNull(received.poll(20, TimeUnit.SECONDS))
    }
}
