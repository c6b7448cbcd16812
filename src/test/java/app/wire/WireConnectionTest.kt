package app.wire

import app.binary.BinaryBuffer
import app.comm.CommMessage
import app.comm.CommMuxDestinationOnlyMessage
import app.comm.CommSecurityException
import app.comm.SignatureVerifier
import app.telemetry.PayloadMessage
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.KeyPairGenerator
import java.security.Signature
import java.util.Base64
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WireConnectionTest {
    private fun frame(message: CommMessage) = BinaryBuffer().also {
        message.writeMessage(it, 1)
        it.setPosition(0)
    }

    @Test
    fun framesCrossTheSocketWhole() = runBlocking {
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { server ->
            Socket(server.inetAddress, server.localPort).use { client ->
                server.accept().use { accepted ->
                    val sent = PayloadMessage().apply { sessionId = 9; payload = byteArrayOf(1, 2, 3) }
                    WireConnection(client, 5000).writeWithTimeout(frame(sent))

                    val received = PayloadMessage()
                    assertTrue(received.readMessage(WireConnection(accepted, 5000).readPacket()!!, SignatureVerifier { null }))
                    assertEquals(9, received.sessionId)
                    assertArrayEquals(sent.payload, received.payload)
                }
            }
        }
    }

    /** The mux routing reads the frame with the client's verifier: a frame that fails it is refused. */
    @Test
    fun aMuxFrameWithABadSignatureIsRefused() {
        val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        val verifier = SignatureVerifier { Base64.getEncoder().encodeToString(keys.public.encoded) }
        val mux = CommMuxDestinationOnlyMessage().apply {
            payloadTypeProperty.c = 2.toShort()
            destination = "net.example.chat"
        }
        val body = BinaryBuffer().apply { setVersion(2) }.also { mux.serializeBody(it) }.let { it.buffer.copyOf(it.limit) }
        mux.header.signature = Signature.getInstance("SHA256withRSA").run { initSign(keys.private); update(body); sign() }
        mux.header.flags = 512
        mux.header.magic = -48
        val frame = BinaryBuffer().apply { mux.header.serialize(this); writeBytes(body); updateInt(limit, 0) }
            .let { it.buffer.copyOf(it.limit) }
        val decoder = MCWireMessageDecoder(LinkedHashMap())

        assertEquals("net.example.chat", decoder.readDestination(BinaryBuffer(frame, 0, frame.size), verifier))
        frame[frame.size - 1] = (frame[frame.size - 1].toInt() xor 1).toByte()
        assertThrows(CommSecurityException::class.java) { decoder.readDestination(BinaryBuffer(frame, 0, frame.size), verifier) }
    }
}
