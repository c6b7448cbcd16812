/*
 * Startup entry point that asks the socket manager to discover sockets.
 */
package net.quaritor.talrovex.wrappers.xts

suspend fun startupTask() {
    XtsSocketManager.discoverSockets()
}
