package net.quaritor.talrovex.messenger.handlers

import app.comm.CommMessage
import app.comm.CommMessageSender
import app.comm.CommMuxCallback
import app.comm.WakeLockMuxBroker
import app.connection.MessengerConnection
import app.inject.MessageFactory
import app.messenger.MessageHandler
import app.telemetry.AppEventMessage
import app.telemetry.CookedDataMessage
import app.telemetry.DeviceConnectMessage
import app.telemetry.DeviceInfoMessage
import app.telemetry.DeviceInfoMessage2
import app.telemetry.EmptyMessage
import app.telemetry.PayloadMessage
import app.wire.TlsContextFactory
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Joins the messenger to its comm client: which message types are decoded, which route each
 * decoded type takes, and the client itself with its settings, listeners and TLS.
 */
object MessageHandlers {
    /** Incoming message types with the message each is decoded into. */
    private val decoders: LinkedHashMap<Int, MessageFactory<CommMessage>>
        get() = linkedMapOf(
            240 to MessageFactory { CookedDataMessage() },
            246 to MessageFactory { AppEventMessage() },
            244 to MessageFactory { DeviceInfoMessage() },
            242 to MessageFactory { DeviceInfoMessage2() },
            6 to MessageFactory { PayloadMessage() },
            3 to MessageFactory { EmptyMessage(3) },
            243 to MessageFactory { DeviceConnectMessage() },
        )

    /** The route (MessageHandler.kind) of each decoded type. */
    private val handlers: LinkedHashMap<Int, MessageHandler>
        get() = linkedMapOf(
            240 to MessageHandler(0),
            246 to MessageHandler(1),
            244 to MessageHandler(2),
            242 to MessageHandler(3),
            6 to MessageHandler(4),
            3 to MessageHandler(5),
            243 to MessageHandler(6),
        )

    fun registerAll() {
        // One at a time: the link's events (connecting, connected, disconnected) are handled in the
        // order the client reports them; in parallel a late "connecting" overwrote "connected".
        MessengerConnection.messengerScope =
            w6.c_2(SupervisorJob() + Dispatchers.IO.limitedParallelism(1) + CoroutineName("messenger"))
        val listeners = setOf<CommMuxCallback>(MessengerConnection.connectionListener)
        MessengerConnection.commClient = WakeLockMuxBroker(
            decoders,
            handlers,
            MessengerConnection.outboundQueue,
            listeners,
            TlsContextFactory(MessengerConnection.inboundQueue, listeners),
            CommMessageSender(),
        )
    }
}
