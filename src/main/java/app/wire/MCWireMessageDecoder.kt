package app.wire

import app.binary.BinaryBuffer
import app.comm.CommMessage
import app.comm.CommMuxDestinationOnlyMessage
import app.comm.CommSecurityException
import app.comm.SignatureVerifier
import app.inject.MessageFactory
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The table of message types the client decodes, and the destination of a COMM_MUX frame.
 */
class MCWireMessageDecoder(@JvmField val factories: LinkedHashMap<Int, MessageFactory<CommMessage>>) {

    /**
     * The destination package of the COMM_MUX frame at the buffer's position, or "" when the
     * frame does not decode. Decoding works on a copy, because reading a frame rewrites it in
     * place; the buffer is left as it was. The frame's signature is checked with the client's
     * verifier, as for any message the client reads: a frame that fails it throws
     * CommSecurityException, which ends the link.
     */
    fun readDestination(buffer: BinaryBuffer, verifier: SignatureVerifier): String {
        val copy = BinaryBuffer(buffer.buffer, buffer.position, buffer.limit - buffer.position)
        val message = CommMuxDestinationOnlyMessage()
        return try {
            if (message.readMessage(copy, verifier)) message.destination else ""
        } catch (e: CommSecurityException) {
            throw e
        } catch (e: Exception) {
            LOGGER.error("Cannot read the destination of a COMM_MUX message", e)
            ""
        }
    }

    companion object {
        @JvmField
        val LOGGER: Logger = LoggerFactory.getLogger(MCWireMessageDecoder::class.java)
    }
}
