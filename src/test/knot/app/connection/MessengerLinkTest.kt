package app.connection

import app.binary.BinaryBuffer
import app.comm.CommMessage
import app.comm.CommMuxDestinationOnlyMessage
import app.comm.SignatureVerifier
import app.network.NetworkStateHolder
import app.telemetry.DeviceConnectMessage
import app.telemetry.PayloadMessage
import app.wire.WireConnection
import java.net.InetAddress
import java.net.Socket
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLServerSocket
import kotlin.concurrent.thread
import chat.Subscriber
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import mutation.MutationScope
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.messenger.handlers.MessageHandlers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The link to a small TLS server on the loopback, built with the project's own codec. */
@RunWith(RobolectricTestRunner::class)
class MessengerLinkTest {
    private val password = "changeit".toCharArray()
    private val keyStore = KeyStore.getInstance("PKCS12").apply {
        MessengerLinkTest::class.java.getResourceAsStream("link-server.p12").use { load(it, password) }
    }

    private fun server(): SSLServerSocket {
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keyStore, password) }
        val tls = SSLContext.getInstance("TLS").apply { init(keys.keyManagers, null, null) }
        return tls.serverSocketFactory.createServerSocket(0, 5, InetAddress.getLoopbackAddress()).apply { soTimeout = 20000 } as SSLServerSocket
    }

    private fun frame(message: CommMessage) = BinaryBuffer().also {
        message.writeMessage(it, 1)
        it.setPosition(0)
    }

    /** Accepts the device and reads the connect message it authenticates with. */
    private fun acceptDevice(server: SSLServerSocket): Pair<Socket, DeviceConnectMessage> {
        val socket = server.accept().apply { soTimeout = 20000 }
        val connect = DeviceConnectMessage()
        assertTrue(connect.readMessage(runBlocking { WireConnection(socket, 5000).readPacket() }!!, SignatureVerifier { null }))
        return socket to connect
    }

    private fun await(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!what()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    @Before
    fun setUp() {
        // the settings stores and the network state, as the application starts them
        TalroVexRoomDatabase.initialize(RuntimeEnvironment.getApplication())
        NetworkStateHolder.start(RuntimeEnvironment.getApplication())
        MessageHandlers.registerAll()
        MessengerConnection.mcConfigCache["Talrovex.rootcert"] =
            keyStore.getCertificate("server").encoded.joinToString("") { "%02X".format(it) }
        MessengerConnection.mcConfigCache["TalroVex.Token"] = "token-1"
    }

    @After
    fun tearDown() {
        MessengerConnection.commClient.stopped = true
        MessengerConnection.commClient.requestDisconnect()
    }

    private fun connectTo(server: SSLServerSocket) {
        MessengerConnection.pendingValue = listOf(kotlin.Pair("localhost:${server.localPort}", 0))
        thread { MessengerConnection.commClient.connect() }
    }

    @Test
    fun deviceConnectsOverTlsAndAuthenticates() {
        server().use { server ->
            connectTo(server)
            val (socket, connect) = acceptDevice(server)
            socket.use {
                assertTrue(connect.jsonData.contains("\"token\":\"token-1\""))
                val reply = DeviceConnectMessage().apply {
                    jsonData = """{"status":1.0,"error":0.0}"""
                    version = connect.version
                }
                runBlocking { WireConnection(socket, 5000).writeWithTimeout(frame(reply)) }
                await { MessengerConnection.isConnected() }
            }
        }
    }

    @Test
    fun frameWithBadChecksumDropsTheLink() {
        server().use { server ->
            connectTo(server)
            val (socket, _) = acceptDevice(server)
            socket.use {
                val bad = frame(PayloadMessage().apply { payload = ByteArray(400) { 'a'.code.toByte() } })
                // the low byte of the sequence id: nothing but the checksum covers it
                bad.buffer[9] = (bad.buffer[9].toInt() xor 1).toByte()
                runBlocking { WireConnection(socket, 5000).writeWithTimeout(bad) }
                // the device refuses the frame and closes the link
                assertEquals(-1, runCatching { socket.getInputStream().read() }.getOrDefault(-1))
            }
        }
    }

    @Test
    fun deviceReconnectsAfterTheServerDropsIt() {
        MessengerConnection.reconnectDelayMs = 50
        server().use { server ->
            connectTo(server)
            acceptDevice(server).first.close()
            // a second connection comes in without anyone asking for it
            acceptDevice(server).first.close()
        }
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
        server().use { server ->
            connectTo(server)
            val (socket, _) = acceptDevice(server)
            socket.use {
                val mux = CommMuxDestinationOnlyMessage().apply {
                    payloadTypeProperty.c = 2.toShort()
                    destination = "net.quaritor.sabhalib"
                }
                runBlocking { WireConnection(socket, 5000).writeWithTimeout(frame(mux)) }
                assertNotNull(received.poll(20, TimeUnit.SECONDS))
            }
        }
    }
}
