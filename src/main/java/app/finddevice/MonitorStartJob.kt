package app.finddevice

import app.connection.MessengerConnection

/**
 * Suspends for as long as the status flow keeps emitting; it ends only when that flow completes or
 * the calling coroutine is cancelled.
 */
internal suspend fun monitorStartJob() {
    MessengerConnection.connectionStatusReader.collect(ConnectionStatusCollector)
}
