/*
 * Asks the socket manager to connect the named package with no handshake.
 */
package net.quaritor.talrovex.wrappers.xts

suspend fun reconnectSocket(packageName: String) {
    XtsSocketManager.connect(packageName, null)
}
