/*
 * Serializes a CommMessage into a BinaryBuffer and blocks the calling thread until the installed
 * channel pair acknowledges it. sendMessage writes the message with the current protocol version
 * and rewinds the buffer. putToQueue then runs sendInvoke, and through it sendWithRetry, inside
 * runBlocking. Both channel fields are set from outside and are read anew on each send.
 */
package app.comm

import app.binary.BinaryBuffer
import java.io.IOException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedReceiveChannelException
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.runBlocking
import org.slf4j.LoggerFactory

class CommMessageSender {
    var firstSender: Channel<BinaryBuffer>? = null
    var secondSender: Channel<Boolean>? = null

    /**
     * Hands the message to firstSender, then awaits the Boolean on the secondSender of the same
     * connection, read before the send; a null secondSender or a closed channel gives false.
     */
    suspend fun sendWithRetry(message: BinaryBuffer): Boolean {
        try {
            val sendComplete = secondSender
            firstSender?.send(message)
            return sendComplete?.receive() ?: false
        } catch (e: ClosedSendChannelException) {
            log.warn("OutgoingChannel is closed", e)
        } catch (e: ClosedReceiveChannelException) {
            log.warn("sendCompleteChannel is closed", e)
        }
        return false
    }

    fun putToQueue(message: BinaryBuffer): Boolean =
        try {
            // runBlocking parks the calling thread until sendWithRetry returns, so an interrupt
            // during that wait arrives as InterruptedException.
            runBlocking { sendInvoke(this@CommMessageSender, message) }
        } catch (e: InterruptedException) {
            // Catching the exception cleared the interrupt flag, so it is set again for callers
            // further up the stack.
            Thread.currentThread().interrupt()
            log.warn("Failed to put message to queue.", e)
            false
        }

    fun sendMessage(message: CommMessage): Boolean {
        log.debug(" ==>(send) {}", message)
        try {
            val buffer = BinaryBuffer()
            // Locking on the message stops other code that synchronizes on it from changing its
            // fields halfway through writing.
            synchronized(message) { message.writeMessage(buffer, CommConstants.sCommVersion) }
            // Rewinds so the receiving side reads from the first written byte instead of from the
            // end.
            buffer.setPosition(0)
            return putToQueue(buffer)
        } catch (e: IOException) {
            log.error("[CommMessageSender.sendMessage] Failed to send message {}", e.message)
        }
        return false
    }

    companion object {
        private val log = LoggerFactory.getLogger(CommMessageSender::class.java)
    }
}
