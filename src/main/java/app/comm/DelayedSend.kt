/*
 * After waiting delayMillis, reconnects the client while holding its messageBuffer mutex.
 */
package app.comm

import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.withLock

suspend fun delayedSend(delayMillis: Long, connection: CommClient) {
    delay(delayMillis)
    connection.messageBuffer.withLock { connection.connect() }
}
