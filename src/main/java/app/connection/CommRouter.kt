package app.connection

import app.session.CommSession
import app.telemetry.CookedMessage
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Runs when the link to session is up (TLS connected): records the server, answers the pending
 * connect requests with true, and authenticates with the connect message carrying the token from
 * the MC config. The reply is handled by ConnectResponseHandler; if it does not come, the
 * authentication retry (RetryAuthenticationJob) asks again after the first deadline.
 */
class CommRouter(
    private val session: CommSession,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        MessengerConnection.serverHost = "${session.host}:${session.port}"
        MessengerConnection.reconnectTime = System.currentTimeMillis()
        // Connected, not yet authenticated.
        MessengerConnection.updateConnectionStatus(false, true, false)
        val waiting = ArrayList(MessengerConnection.pendingMessages)
        MessengerConnection.pendingMessages.clear()
        for (callback in waiting) {
            @Suppress("UNCHECKED_CAST")
            (callback as (Any?) -> Any?).invoke(true)
        }
        val token = MessengerConnection.mcConfigCache["TalroVex.Token"] as String? ?: ""
        // The first authentication deadline; RetryAuthenticationJob doubles it on each retry.
        MessengerConnection.lastActivityTime = System.currentTimeMillis() + 300000L
        MessengerConnection.sendWithCallback(
            MessengerConnection.buildConnectMessage(MessengerConnection.INSTANCE, token),
            { sent: Boolean, _: CookedMessage? ->
                if (!sent) {
                    MessengerConnection.logger.warn { "The connect message was not answered" }
                }
            },
        )
    }
}
