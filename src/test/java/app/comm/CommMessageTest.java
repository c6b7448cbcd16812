package app.comm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Arrays;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.binary.BinaryBuffer;
import app.telemetry.PayloadMessage;

@RunWith(RobolectricTestRunner.class)
public class CommMessageTest {
    private static PayloadMessage message() {
        PayloadMessage message = new PayloadMessage();
        message.sessionId = 3;
        message.payload = new byte[400];
        Arrays.fill(message.payload, (byte) 'a');
        message.header.sequenceId = 7;
        message.header.sessionId = 42;
        return message;
    }

    private static BinaryBuffer encode(PayloadMessage message) throws Exception {
        BinaryBuffer buffer = new BinaryBuffer();
        message.writeMessage(buffer, 1);
        buffer.setPosition(0);
        return buffer;
    }

    @Test
    public void comm1FrameDecodesToSameHeaderAndPayload() throws Exception {
        PayloadMessage sent = message();
        BinaryBuffer frame = encode(sent);
        // a 400-byte body goes out compressed and XOR-coded
        assertEquals(16 | 32, sent.header.flags & (16 | 32));

        PayloadMessage received = new PayloadMessage();
        assertTrue(received.readMessage(frame, new SignatureVerifier(() -> null)));
        assertEquals(sent.header.messageType, received.header.messageType);
        assertEquals(7, received.header.sequenceId);
        assertEquals(42, received.header.sessionId);
        assertEquals(sent.header.flags, received.header.flags);
        assertEquals(3, received.sessionId);
        assertArrayEquals(sent.payload, received.payload);
    }

    @Test
    public void comm1FrameWithBadChecksumIsRefused() throws Exception {
        BinaryBuffer frame = encode(message());
        // the low byte of the sequence id: nothing but the checksum covers it
        frame.buffer[9] ^= 1;
        assertFalse(new PayloadMessage().readMessage(frame, new SignatureVerifier(() -> null)));
    }

    @Test
    public void frameWithBadSignatureIsRefused() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        String publicKey = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());

        PayloadMessage sent = message();
        BinaryBuffer body = new BinaryBuffer();
        body.setVersion(2);
        sent.serializeBody(body);
        byte[] bodyBytes = Arrays.copyOf(body.buffer, body.limit);
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(bodyBytes);
        sent.header.signature = signer.sign();
        sent.header.flags = 512;
        sent.header.magic = (byte) -48;
        BinaryBuffer frame = new BinaryBuffer();
        sent.header.serialize(frame);
        frame.writeBytes(bodyBytes);
        frame.updateInt(frame.limit, 0);
        byte[] signedFrame = Arrays.copyOf(frame.buffer, frame.limit);

        BinaryBuffer good = new BinaryBuffer(signedFrame, 0, signedFrame.length);
        assertTrue(new PayloadMessage().readMessage(good, new SignatureVerifier(() -> publicKey)));

        signedFrame[signedFrame.length - 1] ^= 1;
        BinaryBuffer tampered = new BinaryBuffer(signedFrame, 0, signedFrame.length);
        assertThrows(CommSecurityException.class,
                () -> new PayloadMessage().readMessage(tampered, new SignatureVerifier(() -> publicKey)));
    }
}
