package app.wire

import app.binary.BinaryBuffer
import java.io.EOFException
import java.io.IOException
import java.io.InputStream
import java.net.Socket
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withTimeout
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The frames of one connection. A frame starts with its size, a four-byte big-endian int that
 * counts the size field too (CommMessage.writeMessage puts it there), and the rest follows.
 * pingRate bounds each write, in milliseconds.
 */
class WireConnection(@JvmField val socket: Socket, private val pingRate: Int) {

    /**
     * Reads the next whole frame into a buffer positioned at its start. Gives null when the
     * stream ends between frames; a frame cut short or of an impossible size throws.
     */
    suspend fun readPacket(): BinaryBuffer? = onSocket(0) {
        val input = socket.getInputStream()
        val frame = ByteArray(4)
        if (!fill(input, frame, 0, 4)) {
            null
        } else {
            val size = BinaryBuffer(frame, 0, 4).readInt()
            // CommMessage refuses frames of 32 MiB or more, and the size counts its own four bytes
            if (size < 4 || size >= 33554432) {
                throw IOException("Invalid frame size $size")
            }
            val whole = frame.copyOf(size)
            if (!fill(input, whole, 4, size - 4)) {
                throw EOFException("Stream ended inside a frame of $size bytes")
            }
            BinaryBuffer(whole, 0, size)
        }
    }

    /**
     * Writes the bytes from the buffer's position to its limit. A write that takes longer than
     * pingRate closes the socket and throws the timeout.
     */
    suspend fun writeWithTimeout(buffer: BinaryBuffer) {
        withTimeout(pingRate.toLong()) {
            onSocket(1) {
                val output = socket.getOutputStream()
                output.write(buffer.buffer, buffer.position, buffer.limit - buffer.position)
                output.flush()
            }
        }
    }

    /**
     * Runs a blocking socket call on the IO dispatcher. A blocked call does not see a
     * cancellation, so cancelling closes the socket, which ends the call. A failure of the call
     * itself is thrown as it is.
     */
    private suspend fun <T> onSocket(mode: Int, block: () -> T): T = supervisorScope {
        val work = async(Dispatchers.IO) { block() }
        try {
            work.await()
        } catch (e: CancellationException) {
            SocketCloser(this@WireConnection, mode).invoke(e)
            throw e
        }
    }

    /** Reads exactly count bytes; false when the stream ends before the first of them. */
    private fun fill(input: InputStream, into: ByteArray, offset: Int, count: Int): Boolean {
        var done = 0
        while (done < count) {
            val read = input.read(into, offset + done, count - done)
            if (read < 0) {
                if (done == 0 && offset == 0) return false
                throw EOFException("Stream ended after $done of $count bytes")
            }
            done += read
        }
        return true
    }

    companion object {
        @JvmField
        val LOG: Logger = LoggerFactory.getLogger(WireConnection::class.java)
    }
}
