package app.connection

import app.telemetry.CookedMessage
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The body of MessengerConnection.sendWithCallback: sends msg and answers callback once, with
 * true and the reply when the reply with msg's id arrives (completePending), or with false when
 * the send fails or SendTimeoutHandler's wait runs out first.
 */
class CompassCalculator(
    private val msg: CookedMessage,
    private val callback: Function2<Boolean, CookedMessage?, Unit>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The id is assigned inside trySend, so the entry is registered right after it.
        if (!MessengerConnection.trySend(msg)) {
            callback(false, null)
            return
        }
        val timeoutJob = scope.launch { SendTimeoutHandler.handle(msg, callback::invoke) }
        MessengerConnection.handlersById[msg.version] = PendingCallback(callback, r6.m0_2(timeoutJob))
    }
}
