/*
 * Frames protocol messages as a CommHeader followed by a body that each subclass reads and writes
 * through deserializeBody and serializeBody. readMessage parses the header and checks size,
 * checksum and signature. It then undoes the COMM1 XOR encoding and any zlib compression, and
 * hands a body buffer to the subclass. writeMessage runs the same steps in reverse into the
 * caller's buffer, then patches the total size into the first four bytes. Both methods are
 * synchronized on the message because they rewrite its header.
 */
package app.comm;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.binary.BinaryBuffer;
import checksum.Checksum;
import app.codec.ZlibCompression;
import location2.LocationUtils;

public abstract class CommMessage {
    public static final byte[] magicBytes = {-61, 23, 2, -35, 83, 68, 54};
    public static final Logger logger = LoggerFactory.getLogger((Class<?>) CommMessage.class);
    public int compressionLevel = 1;
    public final CommHeader header = new CommHeader();

    public abstract boolean deserializeBody(BinaryBuffer buf);

    public abstract boolean serializeBody(BinaryBuffer buf);

    /**
     * New messages default to the COMM1 magic and channel 1; the empty signature array lets
     * readMessage check its length without a null test.
     */
    public CommMessage(int messageType) {
        this.header.magic = (byte) -43;
        this.header.messageSize = 0;
        this.header.sequenceId = 0;
        this.header.channel = 1;
        this.header.flags = 0;
        this.header.option = 0;
        this.header.sessionId = 0;
        this.header.bodySize = 0;
        this.header.checksum = 0;
        this.header.messageType = messageType;
        this.header.signature = new byte[0];
    }

    /**
     * These message types are rejected without a signature whenever the key provider supplies a
     * non-empty key.
     */
    public final boolean requiresSignature() {
        int messageType = this.header.messageType;
        return messageType == 23 || messageType == 25 || messageType == 28 || messageType == 100 || messageType == 140;
    }

    public final synchronized boolean readMessage(BinaryBuffer externalBuf, SignatureVerifier signatureVerifier) {
        int startPosition = externalBuf.position;
        if (!this.header.deserialize(externalBuf)) {
            logger.error("_header.deserialize failed. for {}", this);
            return false;
        }
        int commVersion = this.header.magic == -43 ? 1 : 2;
        logger.debug("Load msg and deserialize it by using COMM{}", Integer.valueOf(commVersion));
        int remainingMessageSize = this.header.messageSize;
        // Sizes below 7, at or above 33554432, or past the bytes available from startPosition are
        // rejected, e.g. a declared size of 40 with only 30 bytes left returns false.
        if (remainingMessageSize < 7 || remainingMessageSize >= 33554432 || remainingMessageSize > externalBuf.limit - startPosition) {
            logger.error("nMsgSize error/ for {}", this);
            return false;
        }
        if (commVersion == 1) {
            short messageChecksum = (short) this.header.checksum;
            // The checksum is computed with its own header slot zeroed.
            externalBuf.updateInt(0, externalBuf.position - 4);
            // A mismatch fails the read only when the stored checksum is nonzero and the encrypted
            // flag (32) is set; a zero checksum skips the check.
            boolean needChecksumVerify = messageChecksum != 0;
            boolean encrypted = (this.header.flags & 32) != 0;
            short computedChecksum = Checksum.compute(startPosition, externalBuf.buffer, remainingMessageSize);
            if (needChecksumVerify && encrypted && messageChecksum != computedChecksum) {
                logger.error("Wrong checksum for {}", this);
                return false;
            }
        }
        // currentBytesRead counts the message bytes after the header, e.g. a 120-byte message with
        // a 26-byte header leaves 94.
        int bytesRead = externalBuf.position - startPosition;
        int currentBytesRead = remainingMessageSize - bytesRead;
        boolean hasSignature = (this.header.flags & 512) != 0;
        // Signatures are checked on the bytes as received, before XOR decoding or decompression.
        // With flag 512 but an empty signature, the read goes on unsigned unless the type requires
        // a signature and a key is present.
        if (hasSignature) {
            if (this.header.signature.length == 0) {
                logger.error("Signature in message header is empty");
                if (requiresSignature()) {
                    CharSequence publicKey = (CharSequence) signatureVerifier.keyProvider.a();
                    boolean keyPresent = publicKey != null && publicKey.length() != 0;
                    if (keyPresent) {
                        throw new CommSecurityException("Message (type: " + this.header.messageType + ") signature verification failed: no signature");
                    }
                }
            } else {
                // The remaining message bytes are copied out and verified against the header
                // signature; a failed check throws rather than returning false.
                byte[] messageBuffer = new byte[currentBytesRead];
                System.arraycopy(externalBuf.buffer, externalBuf.position, messageBuffer, 0, currentBytesRead);
                boolean signatureValid = signatureVerifier.verify(messageBuffer, this.header.signature);
                if (signatureValid) {
                    logger.debug("Message (type: {}) signature verification passed", Integer.valueOf(this.header.messageType));
                } else {
                    logger.error("Message (type: {}) signature verification failed", Integer.valueOf(this.header.messageType));
                    throw new CommSecurityException("Message signature verification failed", 0);
                }
            }
        } else if (requiresSignature()) {
            CharSequence publicKey = (CharSequence) signatureVerifier.keyProvider.a();
            boolean keyPresent = publicKey != null && publicKey.length() != 0;
            if (keyPresent) {
                logger.error("Message (type: {}) does not have a signature flag", Integer.valueOf(this.header.messageType));
                throw new CommSecurityException("Message (type: " + this.header.messageType + ") signature verification failed: no signature flag");
            }
        }

        // The first four body bytes hold the XOR seed; the rest is decoded in place inside
        // externalBuf, so the count drops by 4.
        if (commVersion == 1 && (this.header.flags & 32) == 32) {
            int initValue = externalBuf.readLength();
            LocationUtils.xorDecode(externalBuf.buffer, externalBuf.position, currentBytesRead - 4, initValue ^ 0xffffffd5);
            currentBytesRead -= 4;
        }

        BinaryBuffer bodyBuffer;
        if ((this.header.flags & 16) == 16) {
            int bodySizeValue = this.header.bodySize;
            if (commVersion == 1) {
                // COMM1 stores the uncompressed size with reversed byte order.
                bodySizeValue = ((bodySizeValue & 255) << 24) | (((bodySizeValue >> 8) & 255) << 16) |
                        (((bodySizeValue >> 16) & 255) << 8) | ((bodySizeValue >> 24) & 255);
            }
            // After byte reversal, a stored 0x00010000 gives 256, for example. The uncompressed
            // size must be below 33554432 and no smaller than the compressed byte count.
            if (bodySizeValue >= 33554432 || bodySizeValue < currentBytesRead) {
                logger.error("wrong nBodySize = {}", Integer.valueOf(bodySizeValue));
                return false;
            }
            ByteArrayInputStream inputStream = new ByteArrayInputStream(externalBuf.buffer, externalBuf.position, currentBytesRead);
            byte[] decompressed = ZlibCompression.decompress(inputStream, commVersion != 1);
            if (decompressed == null) {
                logger.error("cannot decompress message !!! {}", this);
                return false;
            }
            bodyBuffer = new BinaryBuffer(decompressed, 0, decompressed.length);
            // For COMM1 the count is zeroed, so the final skip leaves externalBuf's position where
            // the compressed data begins; COMM2 skips past it.
            currentBytesRead = commVersion == 1 ? 0 : currentBytesRead;
        } else {
            bodyBuffer = new BinaryBuffer(externalBuf.buffer, externalBuf.position, currentBytesRead);
        }

        // Subclasses branch on this version to pick their field encoding, as
        // CommMuxDestinationOnlyMessage does.
        bodyBuffer.setVersion(commVersion == 1 ? 1 : 2);
        if (!deserializeBody(bodyBuffer)) {
            logger.error("deserialize error. message {}", this);
            return false;
        }
        // Advances externalBuf past the body so the caller can read the next message.
        externalBuf.skip(currentBytesRead);
        return true;
    }

    public final synchronized void writeMessage(BinaryBuffer buffer, int protocolVersion) throws IOException {
        logger.debug("Start to store msg {} by using COMM{}", this, Integer.valueOf(CommConstants.sCommVersion));
        // Keeps only flag bits 1, 2, 4 and 8, so the compressed, encrypted, option and signature
        // bits left by an earlier read or write are dropped before they are set again below.
        this.header.flags &= 15;
        BinaryBuffer body = new BinaryBuffer();
        // The body encoding follows the global CommConstants.sCommVersion, not protocolVersion.
        body.setVersion(CommConstants.sCommVersion);
        serializeBody(body);
        int rawLength = body.limit;

        // Bodies of 100 bytes or less stay raw, and compression is kept only when it shrinks the
        // body: 500 bytes compressed to 200 sets flag 16, while 500 to 520 keeps the raw bytes.
        // rawLength stays the uncompressed size either way.
        if (this.compressionLevel != 0 && rawLength > 100) {
            boolean compressedFlag = protocolVersion != 1;
            byte[] compressed = ZlibCompression.compress(rawLength, body.buffer, compressedFlag);
            if (compressed.length < rawLength) {
                int oldFlags = this.header.flags;
                this.header.flags = oldFlags | 16;
                body.setLimit(0);
                body.setPosition(0);
                body.version = 1;
                body.writeBytes(compressed);
            }
        }

        if (protocolVersion == 1) {
            BinaryBuffer encrypted = new BinaryBuffer();
            // An empty body gets neither the encrypted flag nor a seed. Otherwise the body is
            // XOR-encoded in place and a transformed seed is written ahead of it.
            if (body.limit > 0) {
                this.header.flags |= 32;
                SecureRandom random = new SecureRandom();
                random.setSeed(System.currentTimeMillis());
                int initValue = random.nextInt();
                LocationUtils.xorDecode(body.buffer, 0, body.limit, initValue ^ 0x456789);
                encrypted.writeInt(initValue ^ 0xffba985c);
            }

            buffer.setLimit(0);
            buffer.setPosition(0);
            buffer.version = 1;

            // COMM1 stores the uncompressed length byte-reversed, e.g. 256 (0x100) becomes
            // 0x00010000, which readMessage reverses back.
            this.header.bodySize = ((rawLength & 255) << 24) | (((rawLength >> 8) & 255) << 16) | (((rawLength >> 16) & 255) << 8) | ((rawLength >> 24) & 255);
            this.header.checksum = 0;
            this.header.magic = (byte) -43;
            this.header.serialize(buffer);

            // Bit 512 was cleared above, so no signature is written and the header's last four
            // bytes are the checksum slot, still zero when the checksum is computed.
            int checksumPos = buffer.limit - 4;

            buffer.writeBuffer(encrypted.limit, encrypted.buffer);
            buffer.writeBuffer(body.limit, body.buffer);
            // Writes the total frame length into the size field at offset 0 before the checksum is
            // computed, so the checksum covers it.
            buffer.updateInt(buffer.limit, 0);

            short computed = Checksum.compute(0, buffer.buffer, buffer.limit);
            // The 16-bit checksum goes into the first two bytes of the slot, only if the slot lies
            // inside the written data; the position is restored afterwards.
            if (checksumPos >= 0 && checksumPos + 2 < buffer.limit) {
                int currentPos = buffer.position;
                buffer.setPosition(checksumPos);
                buffer.writeInt16(computed);
                buffer.setPosition(currentPos);
            }
        } else {
            buffer.setLimit(0);
            buffer.setPosition(0);
            buffer.version = 1;
            buffer.setVersion(2);
            // COMM2 keeps the length unreversed and adds no encoding or checksum; the header
            // writes bodySize only when the compressed flag is set.
            this.header.bodySize = rawLength;
            this.header.magic = (byte) -48;
            this.header.serialize(buffer);
            buffer.writeBuffer(body.limit, body.buffer);
            buffer.updateInt(buffer.limit, 0);
        }
    }

    @Override
    public String toString() {
        // Summarises the header for log lines: bit 1 shows as response, 2 as notification, 16 as
        // compressed, 32 as encrypted and 512 as signature.
        StringBuilder sb = new StringBuilder();
        sb.append("[Type: ");
        sb.append(this.header.messageType);
        sb.append(", Flags: {Response: ");
        sb.append((this.header.flags & 1) == 1);
        sb.append(", Notification: ");
        sb.append((this.header.flags & 2) == 2);
        sb.append(", Compressed: ");
        sb.append((this.header.flags & 16) != 0);
        sb.append(", Encrypted: ");
        sb.append((this.header.flags & 32) != 0);
        sb.append("} Session Id: ");
        sb.append(this.header.sessionId);
        sb.append(", Sequence Id: ");
        sb.append(this.header.sequenceId);
        sb.append(", Has Signature: ");
        sb.append((this.header.flags & 512) != 0);
        sb.append("]");
        return sb.toString();
    }
}
