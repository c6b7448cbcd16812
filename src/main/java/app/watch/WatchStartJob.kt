package app.watch

import app.core.CoreServices
import kotlinx.coroutines.CoroutineScope

/**
 * Returns a block for launching in a scope, which passes each session to onSessionChanged in
 * order.
 */
fun BluetoothScanner.WatchStartJob(): suspend CoroutineScope.() -> Unit = {
    // The session state flow never completes, so this collects for the coroutine's lifetime
    CoreServices.sessionFlow.collect { session -> onSessionChanged(session) }
}
