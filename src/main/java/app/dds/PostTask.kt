package app.dds

import app.connection.MessengerConnection

internal suspend fun postTask() {
    // Suspends while collecting, passing each connection status to the passive refresh handler.
    MessengerConnection.connectionStatusReader.collect(LiveViewDispatcher.passiveRefreshHandler)
}
