/*
 * Keeps one TLS connection to a server chosen from a list of sessions, trying a proxy tunnel first
 * and a direct socket second, and reconnects after a delay whenever the link drops. Each attached
 * socket gets three IO coroutines in ioScope: one writes outgoing buffers, one reads packets and
 * routes them, and one decodes and handles the routed packets. Routing sends buffers to mux
 * subscribers by message type, and every non-mux type is also queued for decoding. Any coroutine
 * failure calls disconnect, which tears down through launchControlled: it closes the sockets,
 * cancels and joins the IO coroutines, clears the connection and then schedules connect again. The
 * fields connection, writer, socket and incomingChannel are replaced per connection and shared by
 * all of these coroutines.
 */
package app.comm

import app.binary.BinaryBuffer
import app.inject.MessageFactory
import app.comm.CommSettings
import app.messenger.MessageHandler
import app.connection.ConnectResponseHandler
import app.connection.MessengerConnection
import app.connection.MuxMessageHandler
import app.connection.SpeedTestResultJob
import app.connection.StateNotifier
import app.connection.StatusForwarder
import app.connection.WatchStateTask
import chat.Subscriber
import app.proxy.ProxyEndpoint
import app.comm.CommSecurityException
import app.session.CommSession
import app.telemetry.AppEventMessage
import app.telemetry.CookedDataMessage
import app.telemetry.DeviceConnectMessage
import app.telemetry.DeviceInfoMessage
import app.telemetry.DeviceInfoMessage2
import app.telemetry.EmptyMessage
import app.telemetry.PayloadMessage
import app.wire.TlsContextFactory
import app.wire.MCWireMessageDecoder
import app.wire.WireConnection
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedReceiveChannelException
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import javax.net.ssl.SSLSocket

/**
 * decoders feeds the message decoder, and handlers maps a message type to the handler whose kind
 * picks the branch in handleMessage. A null connectionSettingsProvider makes connect, onDisconnect
 * and processIncoming stop early, and a null socketFactoryProvider makes both socket paths return
 * null.
 */
abstract class CommClient(
    decoders: LinkedHashMap<Int, MessageFactory<CommMessage>>,
    private val handlers: LinkedHashMap<Int, MessageHandler>,
    private val connectionSettings: CommSettings,
    connectionHandlers: Set<CommMuxCallback>,
    private val connectionSettingsProvider: CommSettings?,
    private val socketFactoryProvider: TlsContextFactory?,
    @JvmField val channels: CommMessageSender,
    private val handlerSettings: CommSettings
) {
    companion object {
        @JvmField
        val LOGGER: Logger = LoggerFactory.getLogger(CommClient::class.java)

        // Message type of multiplexed (COMM_MUX) messages
        private const val COMM_MUX = 251

        // Package of the only subscriber that COMM_MUX messages are delivered to
        private const val MUX_PACKAGE = "net.quaritor.sabhalib"

        /** Connects client; the form the control actions call. */
        @JvmStatic
        fun process(client: CommClient) = client.connect()
    }

    /**
     * SupervisorJob keeps one failing connection coroutine from cancelling its siblings.
     * disconnect cancels and joins every child of this scope to end a connection.
     */
    private val ioScope =
        CoroutineScope(
            SupervisorJob() + Dispatchers.IO + CoroutineName("comm-client-coroutine") +
                CoroutineExceptionHandler { _, throwable -> LOGGER.error("Uncaught coroutine exception", throwable) }
        )
    /**
     * Teardown and delayed reconnects run here rather than in ioScope, because the teardown
     * cancels and joins the children of ioScope and would otherwise wait on itself.
     */
    private val controlScope =
        CoroutineScope(
            SupervisorJob() + Dispatchers.IO + CoroutineName("controlling-coroutine") +
                CoroutineExceptionHandler { _, throwable -> LOGGER.error("Uncaught coroutine exception", throwable) }
        )
    /**
     * Whichever TLS socket attachSocket received, closed first during teardown.
     */
    private var socket: Socket? = null
    /**
     * Plain tunnel socket opened through the proxy; it is closed separately because the direct
     * path never sets it.
     */
    private var proxySocket: Socket? = null
    private var sslSocket: SSLSocket? = null

    /**
     * Created per connection in attachSocket and shared by readIncoming and writeOutgoing; once it
     * is null, readIncoming fails with "read null buffer".
     */
    private var writer: WireConnection? = null

    private val mutex = Mutex()

    /**
     * Set only by requestDisconnect and cleared at the start of connect. It changes only the log
     * level of the loop failures that follow a requested disconnect.
     */
    private val disconnectRequested: AtomicBoolean = AtomicBoolean()
    /**
     * The lambda reads connection at each call, so verification always sees the current session,
     * or null.
     */
    private val signatureVerifier: SignatureVerifier =
        SignatureVerifier { connection }

    /**
     * Non-null exactly from attachSocket until the end of teardown; connect returns early while it
     * is set.
     */
    @JvmField var connection: CommSession? = null

    private val messageDecoder: MCWireMessageDecoder = MCWireMessageDecoder(decoders)

    private val subscriptions = HashMap<String, Subscriber>()
    /**
     * COMM_MUX buffers that no subscriber accepted, keyed by their destination. The list is only
     * touched inside launchControlled, so the mutex orders all changes to it.
     */
    private val pendingMessages = HashMap<String, MutableList<BinaryBuffer>>()
    /**
     * CommMuxCallbackNotifier is appended after the supplied handlers, so it is notified last.
     */
    private val connectionHandlers: Set<CommMuxCallback> = connectionHandlers + CommMuxCallbackNotifier(this)
    /**
     * Keyed by uuid. It is iterated by the reader coroutine while removeMuxChannel may remove
     * entries, and each attachSocket gives every entry a new worker.
     */
    @JvmField
    val muxChannels = ConcurrentHashMap<String, Subscriber>()

    /**
     * Queue from readIncoming to processIncoming, replaced per connection.
     */
    private var incomingChannel: Channel<BinaryBuffer>? = null

    /**
     * While true, connect stops trying sessions and onDisconnect schedules no reconnect.
     */
    @JvmField var stopped = false

    /**
     * Guarded by synchronized(this). It is true from the moment a teardown is scheduled until
     * connection is cleared, so concurrent failures produce only one teardown.
     */
    private var disconnecting = false

    /**
     * Tries sessions in list order, calling notifyMessage before each attempt and notifyStatus
     * after the first attach that sets connection, then stops. A session that throws is logged and
     * the next one is tried. Socket setup blocks the calling thread.
     */
    fun connect() {
        LOGGER.debug("Connecting")
        disconnectRequested.set(false)
        val connectionSettingsProvider = connectionSettingsProvider
        if (connectionSettingsProvider == null) {
            LOGGER.error("ConnectionSettingsProvider is null")
            return
        }
        // Because connection is cleared only at the end of teardown, a connect issued while a
        // teardown is pending also ends here.
        if (connection != null) {
            LOGGER.debug("Already connected")
            return
        }

        for (connectionSession in connectionSettingsProvider.buildProxyList().sessions) {
            if (stopped) {
                break
            }
            for (connectionHandler in connectionHandlers) {
                try {
                    connectionHandler.notifyMessage(connectionSession)
                } catch (exception: Exception) {
                    LOGGER.error("Failed to notify onConnecting event for connection handler", exception)
                }
            }
            var clientSocket: Socket?
            try {
                val connectionAddress = connectionSettingsProvider.resolveProxy(connectionSession)
                clientSocket = null
                // A proxy attempt that returns null falls back to a direct socket for the same
                // session, so a broken proxy does not skip the session.
                if (connectionAddress != null) {
                    clientSocket = connectViaProxy(connectionSession, connectionAddress)
                }
                if (clientSocket == null) {
                    clientSocket = connectDirect(connectionSession)
                }
                if (clientSocket != null) {
                    if (clientSocket.isConnected) {
                        LOGGER.debug("Created socket: {} [{}]", clientSocket, clientSocket.hashCode())
                        // The pulse timeout also serves as the ping rate of the new
                        // WireConnection.
                        attachSocket(clientSocket, MessengerConnection.pulseTimeout, connectionSession)
                    } else {
                        LOGGER.error("Client Socket is not connected")
                    }
                } else {
                    LOGGER.error("Client Socket is null")
                }
                // Only attachSocket sets connection, so a non-null value means this session
                // attached.
                if (connection != null) {
                    for (handler in connectionHandlers) {
                        try {
                            handler.notifyStatus(connectionSession)
                        } catch (exception: Exception) {
                            LOGGER.error("Failed to notify onConnected event for connection handler", exception)
                        }
                    }
                    break
                }
            } catch (exception: Exception) {
                LOGGER.error("Error connecting to Server:", exception)
            }
        }

        // A retry is scheduled only if at least one session was configured; with an empty list,
        // connect ends without looping.
        if (connection == null && connectionSettingsProvider.buildProxyList().sessions.size > 0 && !stopped) {
            onDisconnect(null)
        }
        LOGGER.debug("End")
    }

    /**
     * Opens a tunnel to host:port through the proxy, wraps it in TLS with autoClose true so
     * closing the TLS socket also closes the tunnel, and handshakes before returning. Every
     * failure, including the CommSecurityException thrown inside, reaches the outer catch, closes
     * the tunnel and returns null.
     */
    private fun connectViaProxy(connection: CommSession, proxyAddress: ProxyEndpoint): SSLSocket? {
        val host = connection.host
        val socketFactoryProvider = socketFactoryProvider ?: return null
        try {
            LOGGER.debug("Connecting via proxy to: {}", proxyAddress.address)
            val remoteAddress = InetSocketAddress(host, connection.port)

            proxySocket = proxyAddress.type.open(proxyAddress.address, remoteAddress)
            val socket: SSLSocket
            try {
                socket = socketFactoryProvider.createSslContext(host)
                    .socketFactory
                    .createSocket(proxySocket, host, connection.port, true) as SSLSocket
                // A read timeout of zero means reads block without limit; a silent link is
                // detected instead by the pulse deadline in processIncoming.
                socket.setSoTimeout(0)
            } catch (exception: Exception) {
                throw CommSecurityException(exception)
            }
            // An explicit handshake makes certificate and protocol errors surface here, where they
            // yield null, instead of on the first read.
            socket.startHandshake()
            sslSocket = socket
            return socket
        } catch (exception: Exception) {
            LOGGER.error("Error connecting to Server:", exception)
            try {
                proxySocket?.close()
            } catch (ignored: IOException) {
                // socket is being dropped anyway
            }
            return null
        }
    }

    @Throws(IOException::class)
    private fun connectDirect(connection: CommSession): Socket? {
        val host = connection.host
        val timeout = 30000
        val socketFactoryProvider = socketFactoryProvider ?: return null
        LOGGER.debug("Connecting directly")
        val socket: SSLSocket
        try {
            socket = socketFactoryProvider.createSslContext(host)
                .socketFactory
                .createSocket() as SSLSocket
            socket.setEnabledProtocols(socket.getSupportedProtocols())
            socket.setSoTimeout(0)
        } catch (exception: Exception) {
            throw CommSecurityException(exception)
        }
        // Set before connecting, so sslSocket holds the socket even when connect throws.
        sslSocket = socket
        socket.connect(InetSocketAddress(host, connection.port), timeout)
        return sslSocket
    }

    /**
     * Still goes through onDisconnect, so a reconnect is scheduled unless stopped is set.
     */
    fun requestDisconnect() {
        disconnectRequested.set(true)
        disconnect(null)
    }

    /**
     * The check and the flag are set under one lock, so when the three IO coroutines each fail and
     * call this, only the first one schedules a teardown. Later calls only log a warning, and
     * their exception is not passed on.
     */
    fun disconnect(e: Exception?) {
        var disconnected = false
        val proceed = synchronized(this) {
            disconnected = connection == null
            val start = !disconnecting && !disconnected
            if (start) disconnecting = true
            start
        }
        if (proceed) {
            launchControlled {
                try {
                    // Closing the socket makes a read blocked in readPacket fail, which ends the
                    // reader loop.
                    socket?.close()
                } catch (ignored: IOException) {
                    // socket is being dropped anyway
                }
                try {
                    proxySocket?.close()
                } catch (ignored: IOException) {
                    // socket is being dropped anyway
                }
                // Ends the dropped connection's coroutines and waits for them, so none of them can
                // close, cancel or disconnect the next connection.
                ioScope.coroutineContext.job.children.forEach { it.cancelAndJoin() }
                // Cleared only after the join, so no running coroutine sees writer vanish partway
                // through.
                writer = null
                // Cleared under the same lock that disconnect checks, so connect and new
                // disconnect calls see either the whole old state or the whole new state.
                synchronized(this@CommClient) {
                    connection = null
                    disconnecting = false
                }
                // Runs while the mutex is held. The reconnect it schedules is launched directly on
                // controlScope, not through launchControlled.
                onDisconnect(e)
            }
            return
        }
        LOGGER.warn(
            "Trying to disconnect while already disconnecting (" + disconnecting + ") or disconnected (" + disconnected +
                ") with exception: " + e
        )
    }

    /**
     * Runs in the reader coroutine. A COMM_MUX buffer goes to the first subscriber listening for
     * that type, and only when its destination equals MUX_PACKAGE; otherwise it is parked in
     * pendingMessages. Every other type goes to each subscriber listening for it and is also
     * queued on incomingChannel for handleMessage.
     */
    suspend fun distribute(buffer: BinaryBuffer) {
        val headerMessage = CommHeaderMessage(0)
        val messageType: Int
        if (!headerMessage.deserializeBody(buffer)) {
            LOGGER.error("Invalid message signature. Can not get message type. Return unknown.")
            // Type 0 still reaches incomingChannel, where handleMessage fails on the same
            // signature and the link is disconnected.
            messageType = 0
        } else {
            messageType = headerMessage.header.messageType
        }
        // Reading the header consumed it, and later readers expect the buffer at offset 0.
        buffer.setPosition(0)
        // Lazy, so the destination is decoded only if a COMM_MUX buffer meets a listening
        // subscriber or reaches the parking branch, and at most once.
        val destination by lazy { messageDecoder.readDestination(buffer, signatureVerifier) }
        for (subscriber in muxChannels.values) {
            if (!subscriber.topics.contains(messageType)) {
                continue
            }
            if (messageType == COMM_MUX) {
                if (MUX_PACKAGE != destination) {
                    LOGGER.debug(
                        "The COMM_MUX message is not distributed. Destination {} is not matched to the subscriber's package {}",
                        destination, MUX_PACKAGE
                    )
                    continue
                }
                LOGGER.debug("Distribute COMM_MUX message size {} to {}", buffer.limit, MUX_PACKAGE)
                // The result is also null when the subscriber has no queue, so that case logs the
                // same timeout error.
                val delivered = withTimeoutOrNull(1000L) { subscriber.job?.send(buffer) }
                if (delivered == null) {
                    LOGGER.error("Timeout exceeded")
                }
                // The buffer has been handed to the one matching subscriber and is not queued for
                // decoding.
                return
            }
            LOGGER.debug("distribute buffer size {} to {}", buffer.limit, subscriber)
            val delivered = withTimeoutOrNull(1000L) { subscriber.job?.send(buffer) }
            if (delivered == null) {
                LOGGER.error("Timeout exceeded")
            }
        }
        if (messageType == COMM_MUX) {
            LOGGER.warn("No subscriber found for COMM_MUX message type or destination is not matched")
            // The destination is read here in the reader coroutine, before the buffer is handed to
            // the controlled block.
            val muxDestination = destination
            launchControlled {
                pendingMessages.getOrPut(muxDestination) { mutableListOf() }.add(buffer)
            }
        } else {
            // Reached for every non-mux type, whether or not a subscriber already received the
            // buffer.
            incomingChannel?.send(buffer)
        }
    }

    @Throws(IOException::class)
    open fun handleMessage(buffer: BinaryBuffer) {
        val headerMessage = CommHeaderMessage(0)
        if (!headerMessage.deserializeBody(buffer)) {
            throw IOException("[MCWireMessageDecoder][getMessageFromStream] Invalid message signature.")
        }
        val header = headerMessage.header
        val factory = messageDecoder.factories[header.messageType]
            ?: throw IOException(String.format("Failed to parse message: [%d]", header.messageType))
        val message = factory.get()
            ?: throw IOException(
                String.format(
                    "[MCWireMessageDecoder][getMessageFromStream] message is null. MessageType is [%d]",
                    header.messageType
                )
            )
        // deserializeBody moved the position past the header, and readMessage parses from the
        // start.
        buffer.setPosition(0)
        if (!message.readMessage(buffer, signatureVerifier)) {
            throw IOException("[MCWireMessageDecoder][getMessageFromStream] Cannot load message [$message]")
        }
        MCWireMessageDecoder.LOGGER.debug("<== (receive): {}", message)

        val messageReceiver = handlers[message.header.messageType] ?: return

        when (messageReceiver.kind) {
            0 -> {
                // The cast relies on the handler kind matching the message class; a mismatch
                // throws and, like any other exception here, disconnects.
                val cookedDataMessage = message as CookedDataMessage
                MessengerConnection.messengerScope.launch { WatchStateTask(cookedDataMessage).run() }
            }
            1 -> {
                val appEventMessage = message as AppEventMessage
                MessengerConnection.messengerScope.launch { StateNotifier.notify(appEventMessage) }
            }
            2 -> {
                val deviceInfoMessage = message as DeviceInfoMessage
                MessengerConnection.messengerScope.launch { MuxMessageHandler(deviceInfoMessage).handle() }
            }
            3 -> {
                val deviceInfoMessage = message as DeviceInfoMessage2
                MessengerConnection.messengerScope.launch { StatusForwarder.forward(deviceInfoMessage) }
            }
            4 -> {
                val payloadMessage = message as PayloadMessage
                @Suppress("UNCHECKED_CAST")
                MessengerConnection.messengerScope.launch(block = SpeedTestResultJob(payloadMessage, null) as suspend CoroutineScope.() -> Unit)
            }
            5 -> {
                val commMessage = message as EmptyMessage
                val commHeader = commMessage.header
                val flags = commHeader.flags
                // a response or a notification (flag bits 0 and 1): nothing to send back
                if ((flags and 1) == 1 || (flags and 2) == 2) return
                // Bits 0 and 1 are both clear at this point, so this sets the response bit and
                // keeps the other bits. The same message object is then sent back.
                commHeader.flags = flags and 3.inv() or 1
                channels.sendMessage(commMessage)
            }
            else -> {
                val deviceConnectMessage = message as DeviceConnectMessage
                MessengerConnection.messengerScope.launch { ConnectResponseHandler.handle(deviceConnectMessage) }
            }
        }
    }

    /**
     * connection is set before the coroutines start, so a coroutine that fails at once finds the
     * client connected and its disconnect call proceeds with a teardown.
     */
    private fun attachSocket(socket: Socket, pingRate: Int, connection: CommSession) {
        this.socket = socket
        writer = WireConnection(socket, pingRate)
        // Both are rendezvous channels: firstSender carries buffers to writeOutgoing, and
        // writeOutgoing's send(true) on secondSender suspends until a receiver takes it.
        channels.firstSender = Channel()
        channels.secondSender = Channel()
        // Unbounded, so a slow handleMessage never blocks the socket reader.
        incomingChannel = Channel(Channel.UNLIMITED)
        this.connection = connection
        ioScope.launch(CoroutineName("write-outgoing-coroutine")) {
            writeOutgoing()
        }
        ioScope.launch(CoroutineName("read-incoming-coroutine")) {
            readIncoming()
        }
        ioScope.launch(CoroutineName("process-incoming-coroutine")) {
            processIncoming()
        }
        // readIncoming cancelled these queues when the previous connection ended, so each
        // subscriber needs a new queue and worker.
        for (entry in muxChannels.entries) {
            startMuxWorker(entry.key, entry.value)
        }
    }

    /**
     * Gives a mux subscriber a new queue and a worker draining it. sessionRef keeps the worker's
     * Job so removeMuxChannel can cancel it.
     */
    fun startMuxWorker(uuid: String, subscriber: Subscriber) {
        subscriber.job = Channel(Channel.UNLIMITED)
        // Launched in ioScope, so a teardown ends the worker together with the connection
        // coroutines.
        subscriber.sessionRef = ioScope.launch(CoroutineName("process-mux-incoming-coroutine")) {
            processMuxQueue(uuid, subscriber)
        }
    }

    /**
     * Loops: it takes a buffer, writes it with a timeout, then acknowledges with true on
     * secondSender. When it stops for any reason, the finally block signals false and cancels both
     * channels.
     */
    suspend fun writeOutgoing() {
        LOGGER.debug("Started")
        try {
            while (true) {
                if (!currentCoroutineContext().isActive) {
                    LOGGER.debug("Coroutine is not active")
                    this.disconnect(null)
                    break
                }

                // A null result is logged, and the true acknowledgement below is still sent.
                val outgoing = this.channels.firstSender?.receive()
                if (outgoing != null) {
                    writer?.writeWithTimeout(outgoing)
                } else {
                    LOGGER.error("Buffer to write is null")
                }
                this.channels.secondSender?.send(true)
            }
        } catch (exception: Exception) {
            // The imported CancellationException is the class Kotlin coroutines use for
            // cancellation on the JVM. It is rethrown so cancellation keeps propagating; during a
            // teardown the disconnect call only logs a warning, because disconnecting is already
            // true.
            if (exception is CancellationException) {
                LOGGER.debug("Coroutine was cancelled", exception)
                this.disconnect(exception)
                throw exception
            }
            if (exception is ClosedReceiveChannelException) {
                LOGGER.debug("Receive channel closed")
            } else if (exception is ClosedSendChannelException) {
                LOGGER.debug("Send channel closed")
            } else if (this.disconnectRequested.get()) {
                LOGGER.debug("Socket write cancelled due to requested disconnect")
            } else {
                LOGGER.error("Socket write failed, disconnecting", exception)
            }
            this.disconnect(exception)
        } finally {
            // trySend does not suspend, so it works even in a cancelled coroutine. On a rendezvous
            // channel it succeeds only if a receiver is already waiting.
            val result = this.channels.secondSender?.trySend(false)
            if (result == null || result.isFailure) {
                LOGGER.warn("Couldn't send (false) to sendComplete channel. ChannelResult is $result")
            }
            this.channels.firstSender?.cancel()
            this.channels.secondSender?.cancel()
            LOGGER.debug("Terminated")
        }
    }

    /**
     * Reads packets until the socket fails or the coroutine is cancelled, and passes each one to
     * distribute. A null packet is treated as an IOException.
     */
    suspend fun readIncoming() {
        LOGGER.debug("Started")
        try {
            while (true) {
                if (!currentCoroutineContext().isActive) {
                    LOGGER.debug("Coroutine is not active")
                    this.disconnect(null)
                    break
                }
                val message = this.writer?.readPacket() ?: throw IOException("read null buffer")
                distribute(message)
            }
        } catch (exception: Exception) {
            if (exception is CancellationException) {
                LOGGER.debug("Coroutine was cancelled")
                this.disconnect(exception)
                throw exception
            }
            if (this.disconnectRequested.get()) {
                LOGGER.debug("Socket read cancelled due to requested disconnect")
            } else {
                LOGGER.error("Socket read failed, disconnecting", exception)
            }
            this.disconnect(exception)
        } finally {
            // Cancelling the queues makes processIncoming and every mux worker stop on their next
            // receive.
            this.incomingChannel?.cancel()
            for (subscriber in this.muxChannels.values) {
                subscriber.job?.cancel()
            }
            LOGGER.debug("Terminated")
        }
    }

    /**
     * Waits up to the pulse timeout for each queued buffer. For example, with a timeout of 30000
     * ms, 30 s without a packet throws the pulse exception and disconnects. A null incomingChannel
     * also yields null and fails the same way.
     */
    suspend fun processIncoming() {
        LOGGER.debug("Started")
        try {
            while (true) {
                if (!currentCoroutineContext().isActive) {
                    LOGGER.debug("Coroutine is not active")
                    disconnect(null)
                    break
                }
                // Leaves the loop without calling disconnect; the finally block still cancels the
                // queue.
                if (connectionSettingsProvider == null) {
                    break
                }
                val pulseTimeout = MessengerConnection.pulseTimeout
                LOGGER.debug("awaiting next message. IncomingMessageQueue will time out in {} ms.", pulseTimeout)
                if (!currentCoroutineContext().isActive) {
                    LOGGER.debug("Coroutine is not active before pulse timeout")
                    this@CommClient.disconnect(null)
                    break
                }
                val message = withTimeoutOrNull(pulseTimeout.toLong()) { incomingChannel?.receive() }
                    ?: throw Exception("pulse message timeout! switch to disconnecting")
                handleMessage(message)
            }
        } catch (exception: Exception) {
            if (exception is CancellationException) {
                LOGGER.debug("Coroutine was cancelled", exception)
                disconnect(exception)
                throw exception
            }
            if (exception is ClosedReceiveChannelException) {
                LOGGER.debug("Receive channel closed")
            } else if (exception !is CommClientException) {
                LOGGER.error("Exception while processing Message Queue", exception)
            }
            disconnect(exception)
        } finally {
            incomingChannel?.cancel()
            LOGGER.debug("Terminated")
        }
    }

    /**
     * Passes each buffer's limit and backing array to the subscriber. Errors are logged and the
     * loop continues, but a remote-process death removes the subscriber. Cancellation is rethrown
     * and ends the worker.
     */
    suspend fun processMuxQueue(uuid: String, subscriber: Subscriber) {
        LOGGER.debug("Started")
        while (true) {
            if (!currentCoroutineContext().isActive) {
                LOGGER.debug("Terminated")
                return
            }
            try {
                val buffer = subscriber.job?.receive() ?: throw Exception("null buffer")
                subscriber.scope.onMessage(buffer.limit, buffer.buffer)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                LOGGER.error("Exception while processing Mux Message Queue: {}", subscriber, e)
                // Matched by class name, so no Android class has to be on the classpath.
                if (e.javaClass.name == "android.os.DeadObjectException") {
                    removeMuxChannel(uuid)
                }
            }
        }
    }

    /**
     * An unknown uuid is a no-op. When a worker calls this on itself, cancelling its own Job ends
     * the loop at the next receive or isActive check.
     */
    fun removeMuxChannel(uuid: String) {
        val subscriber = muxChannels[uuid] ?: return
        subscriber.sessionRef?.cancel(null)
        subscriber.job?.cancel()
        muxChannels.remove(uuid)
        LOGGER.warn("Removed: {}", uuid)
    }

    /**
     * Schedules a delayed reconnect unless stopped is set, then calls notifyError on every
     * handler. The delay is reconnectDelayMs while fewer than 5 attempts were made and the last
     * reconnect was at least 60 s ago, and double that otherwise. For example, with a delay of
     * 2000, 2 attempts and a reconnect 10 s ago, the delay is 4000 ms.
     */
    private fun onDisconnect(e: Exception?) {
        LOGGER.debug("onDisconnect with exception $e")

        if (connectionSettingsProvider == null) return
        if (!stopped) {
            val delay = if (MessengerConnection.connectAttempts < 5) {
                if (System.currentTimeMillis() - MessengerConnection.reconnectTime >= 60000L) {
                    MessengerConnection.reconnectDelayMs
                } else MessengerConnection.reconnectDelayMs * 2
            } else MessengerConnection.reconnectDelayMs * 2
            val delayMs = delay.toLong()
            LOGGER.debug("Auto reconnecting in $delayMs ms")
            controlScope.launch(CoroutineName("controlling-mutex-lock")) {
                delay(delayMs)
                connect()
            }
        }
        for (connectionHandler in connectionHandlers) {
            try {
                connectionHandler.notifyError(e)
            } catch (exception: Exception) {
                LOGGER.error("Failed to notify onDisconnected event for connection handler", exception)
            }
        }
    }

    /**
     * Teardown from disconnect and pendingMessages updates from distribute share this lock, so
     * parking a buffer waits for any teardown in progress. Failures in a block are logged by the
     * handler.
     */
    fun launchControlled(block: suspend () -> Unit) {
        val context = CoroutineName("controlling-mutex-lock") +
            CoroutineExceptionHandler { _, throwable -> LOGGER.error("Uncaught coroutine exception", throwable) }
        // control actions run one at a time
        controlScope.launch(context) { mutex.withLock { block() } }
    }
}
