/*
 * Suspends while handing each connection status value emitted by MessengerConnection to the
 * dispatcher's watch-list connection handler.
 */
package app.dds

import app.connection.MessengerConnection

internal suspend fun channelSendJob() {
    MessengerConnection.connectionStatusReader.collect(
        LiveViewDispatcher.watchListConnectionHandler
    )
}
