package app.connection

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The body of MessengerConnection.postMessages: makes servers (host, priority pairs) the server
 * list the next connect tries, and connects when the messenger is neither connected nor
 * connecting.
 */
class SettingsDbHelper(
    private val servers: ArrayList<*>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        MessengerConnection.pendingValue = ArrayList(servers)
        val state = MessengerConnection.connectionStatus.value as ConnectionState
        if (state.isNotConnecting && state.isNotConnected) {
            MessengerConnection.postEvent { _: Any? -> }
        }
    }
}
