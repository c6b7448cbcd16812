package app.wire

import app.binary.BinaryBuffer
import app.comm.CommMessage
import app.comm.CommMuxDestinationOnlyMessage
import app.comm.SignatureVerifier
import app.telemetry.PayloadMessage
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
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
    fun framesCrossTheSocketWholeAndTheMuxDestinationIsRead() = runBlocking {
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { server ->
            Socket(server.inetAddress, server.localPort).use { client ->
                server.accept().use { accepted ->
                    val sent = PayloadMessage().apply { sessionId = 9; payload = byteArrayOf(1, 2, 3) }
                    val mux = CommMuxDestinationOnlyMessage().apply {
                        payloadTypeProperty.c = 2.toShort()
                        destination = "net.example.chat"
                    }
                    val writer = WireConnection(client, 5000)
                    writer.writeWithTimeout(frame(sent))
                    writer.writeWithTimeout(frame(mux))

                    val reader = WireConnection(accepted, 5000)
                    val received = PayloadMessage()
                    assertTrue(received.readMessage(reader.readPacket()!!, SignatureVerifier { null }))
                    assertEquals(9, received.sessionId)
                    assertArrayEquals(sent.payload, received.payload)
                    val decoder = MCWireMessageDecoder(LinkedHashMap())
                    assertEquals("net.example.chat", decoder.readDestination(reader.readPacket()!!))
                }
            }
        }
    }
}
