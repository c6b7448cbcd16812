/*
 * Waits two seconds, connects the named socket without a handshake, waits one more second, then
 * schedules a sync.
 */
package net.quaritor.talrovex.wrappers.xts

suspend fun reconnectWithDelay(socketName: String) {
    kotlinx.coroutines.delay(2000)

    XtsSocketManager.connect(socketName, null)
    kotlinx.coroutines.delay(1000)

    XtsSocketManager.scheduleSync()
}
