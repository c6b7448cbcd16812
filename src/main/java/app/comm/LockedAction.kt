/*
 * Runs action while holding the client's messageBuffer mutex, and releases the mutex even if
 * action throws.
 */
package app.comm

import kotlinx.coroutines.sync.withLock

suspend fun lockedAction(connection: CommClient, action: suspend () -> Unit) {
    connection.messageBuffer.withLock { action() }
}
