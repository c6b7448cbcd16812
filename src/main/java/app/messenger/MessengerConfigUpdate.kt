package app.messenger

import app.connection.MessengerConfiguration
import app.connection.MessengerConnection
import kotlinx.coroutines.CoroutineScope

/**
 * Hands a messenger configuration (seconds) to the connection (milliseconds). The pulse timeout
 * gives the server's pulse period a fifth more, so the default 240 s becomes MessengerConnection's
 * default 288000 ms; the response timeout is the message timeout and the reconnect attempt
 * frequency the reconnect delay.
 */
class MessengerConfigUpdate(private val config: MessengerConfiguration) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        MessengerConnection.pulseTimeout = config.pulseTimeout * 1200
        MessengerConnection.messageTimeoutMs = config.messageTimeout * 1000L
        MessengerConnection.reconnectDelayMs = config.reconnectDelay * 1000L
    }
}
