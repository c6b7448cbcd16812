package app.connection

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Runs when the server's certificate was rejected: reloads the MC config, so the root
 * certificates it holds now are the ones the next connect attempt verifies against.
 */
class FilterConfig(
    @Suppress("UNUSED_PARAMETER") arity: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        MessengerConnection.loadMcConfig()
    }
}
