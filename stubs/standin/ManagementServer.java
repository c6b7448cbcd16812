// Stand-in for the management server, which is not part of this project: a plain TLS server on the
// loopback interface that speaks the device's frame format with the project's own codec classes
// (CommMessage, WireConnection). It checks the credential of the device's connect against the one it
// is given, answers each message with an ack built from it, sends the device the pulse a server
// sends and the command messages it is given, and prints every frame the device sends.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

import app.binary.BinaryBuffer;
import app.comm.CommHeaderMessage;
import app.comm.CommMessage;
import app.comm.CommMuxDestinationOnlyMessage;
import app.comm.SignatureVerifier;
import app.telemetry.CookedMessage;
import app.telemetry.DeviceConnectMessage;
import app.telemetry.DeviceInfoMessage;
import app.telemetry.EmptyMessage;
import app.telemetry.PayloadMessage;
import app.wire.WireConnection;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

public final class ManagementServer implements AutoCloseable {
    /** The server's key and certificate (CN and DNS name localhost, alias "server"). */
    public static final String KEYSTORE = "stubs/standin/management-server.p12";
    public static final char[] PASSWORD = "changeit".toCharArray();
    /** The connect reply that accepts the device: agent version current, no error. */
    public static final String CONNECT_ACCEPTED = "{\"status\":1.0,\"error\":0.0}";
    /**
     * The connect reply that refuses the device's credential: an error the device reads as a failed
     * connect (any but 0 and 200; 401 is chosen here), after which it asks again with its token.
     */
    public static final String CONNECT_REFUSED = "{\"status\":1.0,\"error\":401.0}";

    public final KeyStore keyStore;
    /** Every frame the device sent, decoded, in order. */
    public final LinkedBlockingQueue<CommMessage> received = new LinkedBlockingQueue<>();
    /** Command lines (see {@link #command}) sent to each device once it has connected. */
    public final List<String> commands = new ArrayList<>();
    /**
     * The device credential accepted: the agent configuration's token ("TalroVex.Token"), which the
     * device sends in its connect; a connect with another (or while none is given) is refused.
     */
    public volatile String token;
    /**
     * The pulse: a ping every so many ms while a device is connected (the messenger configuration's
     * default, 240 s; the device drops a link silent for 1.2 times that).
     */
    public volatile long pulseMs = 240000L;
    private final SSLServerSocket serverSocket;
    private final PrintStream out;
    private final LinkedBlockingQueue<Boolean> gone = new LinkedBlockingQueue<>();
    private volatile Socket device;
    private volatile WireConnection wire;

    /** Listens on the loopback interface (port 0: a free one) and starts accepting devices. */
    public ManagementServer(int port, KeyStore keyStore, char[] password, PrintStream out) throws IOException, GeneralSecurityException {
        this.keyStore = keyStore;
        this.out = out;
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        serverSocket = (SSLServerSocket) tls.getServerSocketFactory().createServerSocket(port, 5, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::acceptDevices, "management-server");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** With the keystore beside this file. */
    public static ManagementServer start(int port, PrintStream out) throws IOException, GeneralSecurityException {
        return new ManagementServer(port, loadKeyStore(new File(KEYSTORE), PASSWORD), PASSWORD, out);
    }

    public static KeyStore loadKeyStore(File file, char[] password) throws IOException, GeneralSecurityException {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            keyStore.load(in, password);
        }
        return keyStore;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /**
     * The server certificate as the MC config's "Talrovex.rootcert" holds a root certificate:
     * its DER bytes in hex. The device's TLS factory pins the server to it.
     */
    public String rootCertificate() throws GeneralSecurityException {
        StringBuilder hex = new StringBuilder();
        for (byte b : keyStore.getCertificate("server").getEncoded()) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    private void acceptDevices() {
        while (!serverSocket.isClosed()) {
            Socket socket;
            try {
                socket = serverSocket.accept();
            } catch (IOException e) {
                return;
            }
            out.println("server: device connected from " + socket.getRemoteSocketAddress());
            device = socket;
            wire = new WireConnection(socket, 5000);
            Thread reader = new Thread(() -> serve(socket, wire), "management-server-device");
            reader.setDaemon(true);
            reader.start();
            Thread pulse = new Thread(() -> pulse(socket), "management-server-pulse");
            pulse.setDaemon(true);
            pulse.start();
        }
    }

    /** Sends the pulse (a ping) to the device while its link is open and it is the one connected last. */
    private void pulse(Socket socket) {
        try {
            while (true) {
                Thread.sleep(pulseMs);
                if (socket.isClosed() || device != socket) {
                    return;
                }
                send(new EmptyMessage(3));
            }
        } catch (InterruptedException | IOException | IllegalStateException e) {
            // the link is gone
        }
    }

    /** Reads the device's frames until it closes the link. */
    private void serve(Socket socket, WireConnection connection) {
        try {
            while (true) {
                BinaryBuffer frame = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> connection.readPacket(c));
                if (frame == null) {
                    break;
                }
                CommMessage message = decode(frame);
                if (message == null) {
                    out.println("server: <== undecodable frame of " + frame.limit + " bytes");
                    continue;
                }
                out.println("server: <== " + describe(message));
                received.add(message);
                answer(message);
            }
        } catch (Exception e) {
            out.println("server: link ended: " + e);
        } finally {
            out.println("server: device disconnected");
            try {
                socket.close();
            } catch (IOException ignored) {
                // closing anyway
            }
            gone.add(Boolean.TRUE);
        }
    }

    /** The frame read with the device's own message classes; other types keep their body raw. */
    public static CommMessage decode(BinaryBuffer frame) {
        CommHeaderMessage header = new CommHeaderMessage(0);
        if (!header.deserializeBody(frame)) {
            return null;
        }
        frame.setPosition(0);
        int type = header.header.messageType;
        CommMessage message;
        if (type == 243) {
            message = new DeviceConnectMessage();
        } else if (type == 244) {
            message = new DeviceInfoMessage();
        } else if (type == 6) {
            message = new PayloadMessage();
        } else if (type == 3) {
            message = new EmptyMessage(3);
        } else if (type == 251) {
            message = new CommMuxDestinationOnlyMessage();
        } else {
            // 240 cooked data, 242 device info, 246 app events: the project's classes read only
            // the server's replies of these types, so the body stays as it came
            message = new RawMessage(type);
        }
        return message.readMessage(frame, new SignatureVerifier(() -> null)) ? message : null;
    }

    public static String describe(CommMessage message) {
        String body;
        if (message instanceof DeviceConnectMessage) {
            DeviceConnectMessage connect = (DeviceConnectMessage) message;
            body = "connect id " + connect.version + ", device " + connect.deviceId + ", json "
                    + connect.jsonData.replaceAll("(\"token\"\\s*:\\s*\")[^\"]*\"", "$1<redacted>\"");
        } else if (message instanceof DeviceInfoMessage) {
            DeviceInfoMessage mux = (DeviceInfoMessage) message;
            body = "id " + mux.version + ", mux type " + mux.batteryLevel + ", json " + mux.deviceName;
        } else if (message instanceof PayloadMessage) {
            PayloadMessage payload = (PayloadMessage) message;
            body = "session " + payload.sessionId + ", payload " + new String(payload.payload, StandardCharsets.UTF_8);
        } else if (message instanceof CommMuxDestinationOnlyMessage) {
            CommMuxDestinationOnlyMessage mux = (CommMuxDestinationOnlyMessage) message;
            body = "comm mux payload type " + mux.payloadTypeProperty.c + " to " + mux.destination;
        } else if (message instanceof RawMessage) {
            body = ((RawMessage) message).text();
        } else {
            body = "no body";
        }
        return message + " " + body;
    }

    /**
     * The connect is answered with CONNECT_ACCEPTED and followed by the commands when its token is
     * the one given, else with CONNECT_REFUSED; a ping (type 3, neither response nor notification)
     * with its response; any other message that carries an id with its ack (see Ack).
     */
    private void answer(CommMessage message) throws IOException {
        int type = message.header.messageType;
        if (type == 243) {
            DeviceConnectMessage connect = (DeviceConnectMessage) message;
            String expected = token;
            boolean accepted = expected != null && !expected.isEmpty() && expected.equals(tokenOf(connect));
            out.println("server: credential " + (accepted ? "accepted" : "refused"));
            DeviceConnectMessage reply = new DeviceConnectMessage();
            reply.jsonData = accepted ? CONNECT_ACCEPTED : CONNECT_REFUSED;
            reply.version = connect.version;
            send(reply);
            if (accepted) {
                for (String line : commands) {
                    send(command(line));
                }
            }
        } else if (type == 3) {
            if ((message.header.flags & 3) == 0) {
                EmptyMessage pong = new EmptyMessage(3);
                pong.header.flags = 1;
                send(pong);
            }
        } else if (type == 240 || type == 242 || type == 244 || type == 246) {
            send(new Ack(message));
        }
    }

    /** The token of the device's connect (its JSON's "token"), or null when there is none. */
    private static String tokenOf(DeviceConnectMessage connect) {
        try {
            JsonElement value = JsonParser.parseString(connect.jsonData).getAsJsonObject().get("token");
            return value == null || value.isJsonNull() ? null : value.getAsString();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * A command message from one line: "244 muxType json" (a Comm Mux message, e.g. 3 for a
     * configuration sync), "243 json" (a connect reply), "6 text" (a payload), "3" (a ping),
     * "251 destination" (a COMM_MUX frame for another app).
     */
    public static CommMessage command(String line) {
        String[] parts = line.trim().split("\\s+", 3);
        int type = Integer.parseInt(parts[0]);
        String rest = line.trim().substring(parts[0].length()).trim();
        switch (type) {
            case 244: {
                DeviceInfoMessage mux = new DeviceInfoMessage();
                mux.batteryLevel = Integer.parseInt(parts[1]);
                mux.deviceName = parts.length > 2 ? parts[2] : "";
                return mux;
            }
            case 243: {
                DeviceConnectMessage connect = new DeviceConnectMessage();
                connect.jsonData = rest;
                return connect;
            }
            case 6: {
                PayloadMessage payload = new PayloadMessage();
                payload.payload = rest.getBytes(StandardCharsets.UTF_8);
                return payload;
            }
            case 3:
                return new EmptyMessage(3);
            case 251: {
                CommMuxDestinationOnlyMessage mux = new CommMuxDestinationOnlyMessage();
                mux.payloadTypeProperty.c = (short) 2;
                mux.destination = rest;
                return mux;
            }
            default:
                throw new IllegalArgumentException("No command message of type " + type + ": " + line);
        }
    }

    /** The message written as the device reads it (COMM1, with checksum), at position 0. */
    public static BinaryBuffer frame(CommMessage message) throws IOException {
        BinaryBuffer buffer = new BinaryBuffer();
        message.writeMessage(buffer, 1);
        buffer.setPosition(0);
        return buffer;
    }

    public void send(CommMessage message) throws IOException {
        out.println("server: ==> " + describe(message));
        sendFrame(frame(message));
    }

    /** Writes a frame as it is, to the device connected last. */
    public synchronized void sendFrame(BinaryBuffer frame) throws IOException {
        WireConnection connection = wire;
        if (connection == null) {
            throw new IllegalStateException("No device connected");
        }
        try {
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> connection.writeWithTimeout(frame, c));
        } catch (InterruptedException e) {
            throw new java.io.InterruptedIOException("Interrupted while writing to the device");
        }
    }

    /** The next frame the device sends of this type, or null after the timeout. */
    @SuppressWarnings("unchecked")
    public <T extends CommMessage> T await(int type, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        for (long left = timeoutMs; left > 0; left = end - System.currentTimeMillis()) {
            CommMessage message = received.poll(left, TimeUnit.MILLISECONDS);
            if (message != null && message.header.messageType == type) {
                return (T) message;
            }
        }
        return null;
    }

    /** True once a device has closed its link (or been dropped), within the timeout. */
    public boolean awaitDisconnect(long timeoutMs) throws InterruptedException {
        return gone.poll(timeoutMs, TimeUnit.MILLISECONDS) != null;
    }

    /** Closes the link of the device connected last, as a server going away would. */
    public void dropDevice() throws IOException {
        Socket socket = device;
        if (socket != null) {
            socket.close();
        }
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
        dropDevice();
    }

    /**
     * ManagementServer [port [keystore.p12 [commands-file]]]: port 5494 (the device's default),
     * the keystore beside this file (password "changeit" or -Dkeystore.password), the device
     * credential accepted (-Ddevice.token, the agent configuration's TalroVex.Token), command lines
     * sent after each connect; lines typed on stdin are sent at once.
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 5494;
        File keyStoreFile = new File(args.length > 1 ? args[1] : KEYSTORE);
        char[] password = System.getProperty("keystore.password", new String(PASSWORD)).toCharArray();
        ManagementServer server = new ManagementServer(port, loadKeyStore(keyStoreFile, password), password, System.out);
        server.token = System.getProperty("device.token");
        if (args.length > 2) {
            server.commands.addAll(readCommands(Files.readAllLines(new File(args[2]).toPath())));
        }
        System.out.println("server: listening on localhost:" + server.getPort());
        System.out.println("server: Talrovex.rootcert=" + server.rootCertificate());
        BufferedReader stdin = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = stdin.readLine()) != null; ) {
            for (String command : readCommands(Arrays.asList(line))) {
                try {
                    server.send(command(command));
                } catch (RuntimeException e) {
                    System.out.println("server: " + e.getMessage());
                }
            }
        }
        server.close();
    }

    /** Blank lines and lines starting with # are left out. */
    public static List<String> readCommands(List<String> lines) {
        List<String> commands = new ArrayList<>();
        for (String line : lines) {
            if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
                commands.add(line.trim());
            }
        }
        return commands;
    }

    /** A message the device sent, kept as its body bytes (the 240, 242 and 246 the device writes). */
    public static final class RawMessage extends CommMessage {
        public byte[] body = new byte[0];
        /** The body's encoding (BinaryBuffer's version: COMM1 or COMM2). */
        int version = 1;

        RawMessage(int type) {
            super(type);
        }

        /** The body for reading its fields in the device's order. */
        BinaryBuffer reader() {
            BinaryBuffer buffer = new BinaryBuffer(body, 0, body.length);
            buffer.setVersion(version);
            return buffer;
        }

        /** The first body byte: the message id of the cooked messages. */
        public byte id() {
            return body.length > 0 ? body[0] : 0;
        }

        String text() {
            StringBuilder printable = new StringBuilder();
            for (byte b : body) {
                // UTF-16LE text reads plainly without its zero bytes
                if (b == 0) {
                    continue;
                }
                printable.append(b >= 32 && b < 127 ? (char) b : '.');
            }
            String shown = printable.length() > 400 ? printable.substring(0, 400) + "..." : printable.toString();
            return "id " + id() + ", " + body.length + " bytes: " + shown;
        }

        @Override
        public boolean deserializeBody(BinaryBuffer buf) {
            body = Arrays.copyOfRange(buf.buffer, buf.position, buf.limit);
            version = buf.version;
            return true;
        }

        @Override
        public boolean serializeBody(BinaryBuffer buf) {
            buf.writeBytes(body);
            return true;
        }
    }

    /**
     * The ack of a message the device sent, as the device reads the server's message of that type
     * (a response, its id first, which wakes the device's wait for it): 240 cooked data with
     * appVersion 2, which the device takes as the cook stored (CookerController.handleSendResult), and
     * the message's serial number; 242 device info, the id alone; 244 Comm Mux with no mux type
     * (0: the device dispatches a 244 by its mux type, so an ack names none) and no text; 246 app
     * event with the message's user id (the socket) and, as no configuration is kept for it, "{}".
     */
    public static final class Ack extends CommMessage {
        private final CommMessage of;

        public Ack(CommMessage of) {
            super(of.header.messageType);
            this.of = of;
            header.flags = 1;
        }

        @Override
        public boolean deserializeBody(BinaryBuffer buf) {
            return false;
        }

        @Override
        public boolean serializeBody(BinaryBuffer buf) {
            int type = header.messageType;
            if (type == 244) {
                buf.writeByte(((CookedMessage) of).version);
                buf.writeByte(0);
                buf.writeString("");
                return true;
            }
            BinaryBuffer in = ((RawMessage) of).reader();
            buf.writeByte(in.readByte());
            if (type == 240) {
                // after the id: timestamp, device model, serial number
                in.readLong();
                in.readString();
                buf.writeInt(2);
                buf.writeString(in.readString());
                buf.writeString("");
                buf.writeInt(0);
            } else if (type == 246) {
                // after the id: start time, package, event code (a short), version name, user id
                in.readLong();
                in.readString();
                if (in.version == 1) {
                    in.readByte();
                    in.readByte();
                } else {
                    in.readVarInt();
                }
                in.readString();
                buf.writeInt(0);
                buf.writeString(in.readString());
                buf.writeString("{}");
            }
            return true;
        }
    }
}
