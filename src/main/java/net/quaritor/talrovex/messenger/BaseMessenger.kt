/*
 * Abstract base for a client that exchanges numbered messages with a server. Subclasses supply the
 * connection, transmission and reconnect waiting. Outgoing messages get an id from 1 to 126 and a
 * zero-permit semaphore in pendingSemaphores. The inner handlers release that semaphore when a
 * reply with the same id arrives, which unblocks sendAndAwaitAck. ConnectionListener keeps
 * openFlag, connectingFlag and attemptCount in step with connection events and retries after
 * errors. It falls back to a jittered, scheduled restartConnection after repeated failures.
 * Incoming packets are built by messageFactories and routed by the same type codes through
 * messageHandlers.
 */
package net.quaritor.talrovex.messenger

import android.content.Context
import android.os.Looper
import android.os.NetworkOnMainThreadException
import androidx.annotation.Keep
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import net.quaritor.talrovex.cookers.model.DeviceInfo
import net.quaritor.talrovex.messenger.msg.AgentConfigMsg
import net.quaritor.talrovex.messenger.msg.SabhaConfig
import net.quaritor.talrovex.utils.FixedTimeScheduler
import net.quaritor.talrovex.utils.Utils
import org.slf4j.LoggerFactory
import unnamed.AckMessage
import unnamed.BufferSink
import unnamed.CommClient
import unnamed.CommMessage
import unnamed.CommProtocol
import unnamed.ConnectMessage
import unnamed.ConnectionEventListener
import unnamed.ConnectionInfo
import unnamed.ConnectionState
import unnamed.CookResultMessage
import unnamed.DeviceInfoMessage
import unnamed.MessageBuffer
import unnamed.MessageFactory
import unnamed.MessageHandler
import unnamed.MuxMessage
import unnamed.Packet
import unnamed.PrefsStore
import unnamed.RequestMessage
import unnamed.SabhaTokenMessage
import unnamed.StatusMessage
import unnamed.jp
import unnamed.l22
import unnamed.ti0
import unnamed.y80

abstract class BaseMessenger(private val context: Context) {

    abstract val serverName: String

    /**
     * Last id handed out; read and written only under idLock, and kept within 1..126 by
     * sendMessage.
     */
    private var messageIdCounter: Byte = 0
    private val logger = LoggerFactory.getLogger(this::class.java)
    private val idLock = Object()

    /**
     * One semaphore per id. sendMessage overwrites the entry when an id comes round again after
     * wrapping, and the reply handlers release it.
     */
    private var pendingSemaphores: MutableMap<Byte, Semaphore> = ConcurrentHashMap()
    /**
     * Woken by onOpened or onError so connectAndWait stops blocking before its timeout.
     */
    private val connectSemaphore = Semaphore(0)

    private var openFlag = AtomicBoolean(false)

    var connectingFlag = AtomicBoolean(false)
        private set

    /**
     * Counts consecutive failed attempts, starting at 1. From this start the second error already
     * reaches the limit of 3; after a reset to 0 it takes three errors.
     */
    private var attemptCount = 1
    /**
     * Seconds; sendAndAwaitAck uses it with TimeUnit.SECONDS, as connectAndWait does with
     * connectTimeout.
     */
    var responseTimeout: Long = 300
        private set
    var connectTimeout: Long = 300
        private set

    /**
     * Seconds; onError converts it to milliseconds before picking a jittered wait.
     */
    private var maxRetryDelay: Long = 900

    private var serverAddress: Map<String, Int> = mutableMapOf()

    private val dispatcher = MessageDispatcher()

    /**
     * Last state published, so publishConnectionState posts only real changes.
     */
    private var connectionState = ConnectionState(false, false)

    abstract fun connect()

    /**
     * Stale permits from earlier events are drained first, so an old release cannot end the wait
     * at once. The tryAcquire result is discarded, so the caller returns the same way after an
     * event or a timeout.
     */
    fun connectAndWait() {
        connectSemaphore.drainPermits()
        connect()
        //waits for notification by the server or for thread timeout to happen
        connectSemaphore.tryAcquire(connectTimeout, TimeUnit.SECONDS)
    }

    @Keep
    data class DeviceConnectMsgJson(
        val build: Int,
        val token: String,
        val deviceInfo: DeviceInfo,
        val offset: Int,
        val timeStart: Long,
        val hasDevInfo: Boolean,
        val osId: Int
    )

    /**
     * needsDevInfo becomes hasDevInfo. It is true when the current device info differs from the
     * copy stored after the server reported devInfoInserted, or when serverName differs from the
     * saved lastServer.
     */
    fun getConnectMsg(token: String = ""): ConnectMessage {
        val pref = PrefsStore(context)
        val msg = ConnectMessage()

        val deviceInfo = Utils.getDeviceInfo(context)
        /**
         * Hours to minutes, e.g. an offset of 5.5 hours gives 330.
         */
        val offset = (Utils.getTimezoneOffsetHours() * 60).toInt()
        val timeStart = System.currentTimeMillis()

        /**
         * A missing entry gives null, so a first connect always differs from lastInfo and asks to
         * send device info.
         */
        val lastInfo = if (pref.contains("lastDeviceInfoObj"))
            ti0().k(pref.getString("lastDeviceInfoObj"), DeviceInfo::class.java) else null
        val lastServer = pref.getStringOrDefault("lastServer", "")
        val needsDevInfo =
            (deviceInfo != lastInfo) || (lastServer != serverName)
        val versionCode = Utils.getPackageInfo(
            context.packageManager, context.packageName, 0
        ).versionCode

        val json = DeviceConnectMsgJson(versionCode, token, deviceInfo, offset, timeStart, needsDevInfo, 1)
        val jsonStr = ti0().t(json)
        msg.setPayload(jsonStr)
        msg.setDeviceId(Utils.getDeviceId(context))
        return msg
    }

    fun publishConnectionState() {
        val state = ConnectionState(isOpen, isConnecting)
        if (state != connectionState) {
            connectionState = state
            y80.d().l(state)
        }
    }

    fun sendMessage(message: CommMessage): Boolean {

        // Must run off the main thread; callers such as onOpened inherit this rule through
        // sendConnectMessage.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw NetworkOnMainThreadException()
        }

        //assign unique non zero id
        synchronized(idLock) {
            //assign the next available byte id to the msg
            //skips 0 and 127
            messageIdCounter = (messageIdCounter + 1).toByte()
            // Example: counter 126 becomes 127 and is reset to 1. Because the reset happens before
            // the Byte could overflow, ids stay in 1..126.
            if (messageIdCounter >= 127) {
                messageIdCounter = 1
            }
            message.id = messageIdCounter
            // Registered inside the lock and before transmit, so a fast reply always finds the
            // semaphore for its id.
            pendingSemaphores[messageIdCounter] = Semaphore(0)
        }

        // 244 is the same code the factory and handler tables use for MuxMessage, which is what
        // makes the cast valid.
        if (message.type.toInt() == 244) {
            val mux = (message as MuxMessage)
            logger.info("Sending MUX message of type " + mux.muxType())
        }

        return transmit(message, message.id)
    }

    abstract fun transmit(message: CommMessage, id: Byte): Boolean

    /**
     * Returns false when transmit fails or no matching reply arrives within responseTimeout
     * seconds. getOrPut supplies a fresh semaphore if the entry is absent.
     */
    fun sendAndAwaitAck(message: CommMessage): Boolean {
        val res = sendMessage(message)
        var success = false
        if (res) {
            val semaphore = pendingSemaphores.getOrPut(message.id) { Semaphore(0) }

            success = semaphore.tryAcquire(responseTimeout, TimeUnit.SECONDS)
        }
        return success
    }

    abstract fun onDisconnected()

    /**
     * No-op hook. returnCode is the response's error field (0 when absent); authRetryInterval is
     * its retryInterval, or null.
     */
    open fun onConnectResponse(returnCode: Int, authRetryInterval: Int?) {

    }

    open fun sendConnectMessage() {
        sendMessage(getConnectMsg())
    }

    /**
     * When true, onError resets the count and leaves reconnecting to others instead of calling
     * connect or scheduling a restart.
     */
    open fun shouldResetAttempts(): Boolean = false

    abstract fun awaitReconnect()

    /**
     * Type code to constructor of an empty packet of that type.
     */
    val messageFactories = mapOf(
        240 to MessageFactory<Packet> { newCookResultMessage() },
        3 to MessageFactory<Packet> { newRequestMessage() },
        241 to MessageFactory<Packet> { newAgentConfigMessage() },
        242 to MessageFactory<Packet> { newStatusMessage() },
        243 to MessageFactory<Packet> { newConnectResponseMessage() },
        245 to MessageFactory<Packet> { newDeviceInfoMessage() },
        246 to MessageFactory<Packet> { newAckMessage() },
        247 to MessageFactory<Packet> { newSabhaTokenMessage() },
        244 to MessageFactory<Packet> { newMuxMessage() }
    )

    /**
     * Keyed by the same codes as messageFactories. Each handler's message type matches the packet
     * its factory builds.
     */
    val messageHandlers = mapOf(
        240 to CookResultHandler(),
        3 to RequestResponseHandler(),
        241 to AgentConfigHandler(),
        242 to GenericAckHandler(),
        245 to StatusAckHandler(),
        243 to ConnectResponseHandler(),
        246 to SabhaAckHandler(),
        247 to SabhaConfigHandler(),
        244 to MuxMessageHandler()
    )

    /**
     * Read back by getConnectMsg to decide whether device info must be sent again.
     */
    fun saveLastServer() {
        val pref = PrefsStore(context)
        pref.putString("lastServer", serverName)
    }

    val isOpen: Boolean get() = openFlag.get()

    open val isConnecting get() = connectingFlag.get()

    abstract fun persistServerAddress(addressMap: Map<String, Int>)

    abstract fun onAddressResolved(address: String)

    abstract fun onSessionIdReceived(sessionId: String)

    /**
     * The address map is persisted before it replaces the in-memory copy.
     */
    fun setServerAddress(addressMap: Map<String, Int>) {
        persistServerAddress(addressMap)
        serverAddress = addressMap
    }

    /**
     * All three values are in seconds.
     */
    fun setTimeouts(connectTimeout: Long, responseTimeout: Long, maxRetryDelay: Long) {
        this.connectTimeout = connectTimeout
        this.responseTimeout = responseTimeout
        this.maxRetryDelay = maxRetryDelay
    }

    fun resetAndReconnect() {
        awaitReconnect()
    }

    /**
     * Scheduled by onError after the attempt limit; reruns the full restart on this instance.
     */
    private val reconnectTask = Runnable {
        restartConnection(this)
    }

    inner class ConnectionListener : ConnectionEventListener {
        override fun onError(e: Exception?) {
            super.onError(e)

            //unblocks a blocked waiting for connection
            connectSemaphore.release()

            openFlag.set(false)
            connectingFlag.set(false)

            if (shouldResetAttempts()) {
                attemptCount = 0
            } else {
                // attempt connect until 2 retry attempts have failed
                attemptCount++
                logger.info("attempt connection: $attemptCount")

                // Example from a reset: errors take the count to 1 and 2, each calling connect()
                // at once. The third error reaches 3 and switches to the delayed restart.
                if (attemptCount >= 3) {
                    attemptCount = 0;

                    //pick a delay between 90% and 110% of the max retry delay
                    val delay = TimeUnit.SECONDS.toMillis(maxRetryDelay)
                    // Default 900 s is 900000 ms, so the wait falls between 810000 and 990000 ms.
                    val wait = l22.b.f(delay * 9 / 10, delay * 11 / 10)

                    logger.info("Max connect attempt reached. Waiting for $wait")
                    FixedTimeScheduler.instance.schedule(reconnectTask, wait)
                    // The restart is scheduled first; awaitReconnect is then left to the subclass.
                    awaitReconnect()
                } else {
                    connect()
                }
            }
            publishConnectionState()
        }

        /**
         * Unlike onError, this does not release connectSemaphore, touch attemptCount or publish
         * state. A waiting connectAndWait therefore runs to its timeout unless another event
         * arrives.
         */
        override fun onCertificateError(e: CertificateException, chain: Array<X509Certificate>, authType: String, hostName: String) {
            super.onCertificateError(e, chain, authType, hostName)
            openFlag.set(false)
            connectingFlag.set(false)
        }

        /**
         * Order matters: the count is reset and the waiter released before openFlag is set and the
         * connect message sent. sendConnectMessage throws if this runs on the main thread.
         */
        override fun onOpened(state: ConnectionInfo?) {
            super.onOpened(state)
            attemptCount = 0

            //unblocks a blocked waiting for connection
            connectSemaphore.release()

            openFlag.set(true)

            sendConnectMessage()

            publishConnectionState()

            state?.let {
                logger.info("setting address as ${it.address()}")
                onAddressResolved(it.address())
            }
        }

        /**
         * Only marks the connection closed; it starts no reconnect and leaves attemptCount
         * unchanged.
         */
        override fun onClosed(state: ConnectionInfo?) {
            super.onClosed(state)
            openFlag.set(false)

            publishConnectionState()
        }
    }

    /**
     * Stores the result fields in PrefsStore, updates the commission state, then unblocks any
     * sender waiting on this id.
     */
    inner class CookResultHandler : MessageHandler<CookResultMessage> {
        override fun handle(message: CookResultMessage, commClient: CommClient) {
            PrefsStore(context).putInt("cookResult", message.status)
            PrefsStore(context).putString("cookConfigId", message.configId)
            PrefsStore(context).putString("cookConfig", message.config)
            Utils.updateCommissionState(jp.e(message.commissionState()), context)

            val semaphore = pendingSemaphores[message.id]
            semaphore?.release()
        }
    }

    inner class RequestResponseHandler : MessageHandler<RequestMessage> {
        override fun handle(message: RequestMessage, commClient: CommClient) {
            // Only requests are echoed back, marked as responses; incoming responses are dropped.
            if (message.isRequest()) {
                message.setResponse()
                commClient.sender().send(message)
            }
        }
    }

    /**
     * Acknowledges a pending send; the message body is not read.
     */
    inner class AgentConfigHandler : MessageHandler<AgentConfigMsg> {
        override fun handle(message: AgentConfigMsg, commClient: CommClient) {
            val semaphore = pendingSemaphores[message.id]
            semaphore?.release()
        }
    }

    inner class GenericAckHandler : MessageHandler<CommMessage> {
        override fun handle(message: CommMessage, commClient: CommClient) {
            val semaphore = pendingSemaphores[message.id]
            semaphore?.release()
        }
    }

    inner class StatusAckHandler : MessageHandler<DeviceInfoMessage> {
        override fun handle(message: DeviceInfoMessage, commClient: CommClient) {
            val semaphore = pendingSemaphores[message.id]
            semaphore?.release()
        }
    }

    inner class ConnectResponseHandler : MessageHandler<ConnectMessage> {
        override fun handle(message: ConnectMessage, commClient: CommClient) {
            onSessionIdReceived(message.sessionId())

            val msgTypeURI = ConnectResponseMapType().d()

            val respMap = ti0().l<Map<String, Any>>(message.payload(), msgTypeURI)

            respMap["status"]?.let {
                logger.info("agent version has status of $it")
                Utils.setCookingStatus(context, (it as Double).toInt())
                // A status below 1 is only logged here.
                if (Utils.getCookingStatus(context) < 1) {
                    logger.warn("Agent version outdated will not send cooked data")
                }
            }

            val isComm2 = (respMap["isComm2"] ?: "false").toString().toBoolean()

            // Only ever switches the shared protocol to version 2; a false flag leaves the current
            // version untouched.
            if (isComm2) {
                CommProtocol.instance.setVersion(2)
            }

            val errorValue = respMap["error"] ?: "0"
            logger.info("connect message server error: $errorValue")
            val error = errorValue.toString().toDouble().toInt()

            val retryInterval =
                (respMap["retryInterval"])?.let { it.toString().toDouble().toInt() }
            onConnectResponse(error, retryInterval)

            val devInfoInserted = (respMap["devInfoInserted"] ?: "false").toString().toBoolean()

            // Saving the device info now lets the next getConnectMsg send hasDevInfo false while
            // the info stays the same.
            if (devInfoInserted) {
                PrefsStore(context).putString("lastDeviceInfoObj", ti0().t(Utils.getDeviceInfo(context)))
                logger.info("device info inserted")
            }
        }
    }

    inner class SabhaConfigHandler : MessageHandler<SabhaTokenMessage> {
        override fun handle(message: SabhaTokenMessage, commClient: CommClient) {
            try {
                val config = ti0().k(message.payload(), SabhaConfig::class.java)
                // expires is in seconds. Example: 3600 received at time T stores T + 3600000 ms as
                // sabhaExpiry.
                val expiry = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(config.expires)
                logger.info("sabha token expires in ${config.expires} seconds at $expiry")
                PrefsStore(context).putLong("sabhaExpiry", expiry)
                y80.d().l(message)
            } catch (e: Exception) {
                logger.info("malformed token received, Sabha Service not initialized")
            }
        }
    }

    inner class SabhaAckHandler : MessageHandler<AckMessage> {
        override fun handle(message: AckMessage, commClient: CommClient) {
            val semaphore = pendingSemaphores[message.id]
            semaphore?.release()

            // The waiter is released before the ack is posted through y80.
            y80.d().l(message)
        }
    }

    inner class MuxMessageHandler : MessageHandler<MuxMessage> {
        override fun handle(message: MuxMessage, commClient: CommClient) {
            logger.info("Received Comm Msg of Type: " + message.muxType())

            // Unknown mux types find no handler and are ignored.
            val h = dispatcher.handlers()[message.muxType()]

            h?.handle(context, message, this@BaseMessenger)
        }
    }

    inner class NoOpBufferSink : BufferSink {
        override fun onBuffer(msgBuffer: MessageBuffer) {
        }
    }

    /**
     * Holds a single ConnectionListener, which is the only place the retry logic runs.
     */
    val certListeners = setOf<ConnectionEventListener>(ConnectionListener())

    val bufferSink = NoOpBufferSink()

    companion object {
        fun newAckMessage(): Packet = AckMessage()
        fun newSabhaTokenMessage(): Packet = SabhaTokenMessage()
        fun newMuxMessage(): Packet = MuxMessage()
        fun newCookResultMessage(): Packet = CookResultMessage()
        fun newRequestMessage(): Packet = RequestMessage()
        fun newAgentConfigMessage(): Packet = AgentConfigMsg()
        fun newStatusMessage(): Packet = StatusMessage()
        fun newConnectResponseMessage(): Packet = ConnectMessage()
        fun newDeviceInfoMessage(): Packet = DeviceInfoMessage()

        // Blocks in connectAndWait, so it runs on whatever thread the scheduler uses.
        fun restartConnection(bm: BaseMessenger) {
            bm.logger.info("Restarting agent connection")

            val pref = PrefsStore(bm.context)
            pref.remove("serverList")

            val serverList = Utils.loadServerList(bm.context)
            if (serverList.isNotEmpty()) {
                // Only the whole string is trimmed. "a, b" yields the keys "a" and " b", each
                // mapped to 0.
                val list = serverList.trim().split(',')
                val serverAddress = list.associateWith { 0 }.toMap()
                bm.setServerAddress(serverAddress)
            }

            bm.connectAndWait()
        }
    }
}
