/*
 * Acts as a per-message send timeout. After the wait it reports failure, drops the handler
 * registered under the message version and asks the client to disconnect so that automatic
 * reconnect takes over. Cancelling the coroutine during the delay skips all of these steps.
 */
package app.connection

import app.telemetry.CookedDataMessage
import app.telemetry.CookedMessage
import kotlinx.coroutines.delay

internal object SendTimeoutHandler {
    suspend fun handle(message: CookedMessage, commTaskCompletion: (Boolean, CookedMessage?) -> Unit) {
        // Cooked-data messages wait for pulseTimeout and all other messages wait for
        // messageTimeoutMs.
        delay(if(message is CookedDataMessage) MessengerConnection.pulseTimeout.toLong() else MessengerConnection.messageTimeoutMs)
        commTaskCompletion(false, null)
        MessengerConnection.handlersById.remove(message.version)
        val log = MessengerConnection.logger
        if (log.isWarnEnabled) {
            log.warn("Timeout when sending a message. Will disconnect and wait for auto reconnect.")
        }
        MessengerConnection.commClient.requestDisconnect()
    }
}
