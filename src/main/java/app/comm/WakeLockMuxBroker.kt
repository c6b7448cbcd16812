package app.comm

import app.inject.MessageFactory
import app.messenger.MessageHandler
import app.wire.TlsContextFactory

/**
 * The messenger's comm client: the decoder and handler tables, the server list and proxy from
 * settings, and the mux subscribers of the ICommMuxService.
 */
class WakeLockMuxBroker(
    decoders: LinkedHashMap<Int, MessageFactory<CommMessage>>,
    handlers: LinkedHashMap<Int, MessageHandler>,
    settings: CommSettings,
    connectionHandlers: Set<CommMuxCallback>,
    socketFactoryProvider: TlsContextFactory?,
    channels: CommMessageSender,
) : CommClient(decoders, handlers, settings, connectionHandlers, settings, socketFactoryProvider, channels, settings) {
    /** Drops the mux subscriber registered under uuid. */
    fun web(uuid: String) = removeMuxChannel(uuid)
}
