/*
 * Suspends while passing each connection status value from MessengerConnection to the dispatcher's
 * connection-lost handler.
 */
package app.dds

import app.connection.MessengerConnection

internal suspend fun configPushJob() {
    MessengerConnection.connectionStatusReader.collect(LiveViewDispatcher.connectionLostHandler)
}
