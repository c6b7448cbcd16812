package app.finddevice

import app.connection.ConnectionState
import app.connection.MessengerConnection
import kotlinx.coroutines.flow.FlowCollector

/**
 * Suspends for as long as the status flow keeps emitting; it ends only when that flow completes or
 * the calling coroutine is cancelled.
 */
internal suspend fun monitorStartJob() {
    MessengerConnection.connectionStatusReader.collect(ConnectionStatusCollector)
}

private object ConnectionStatusCollector : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The out-of-contact timers: scheduled while the link is lost, cancelled once it is back.
        ConnectionEventHandler.INSTANCE.emit(value)
        // Each time the link is authenticated again, the find feed reports the device's state.
        if ((value as ConnectionState).isAuthenticated) {
            FindDeviceController.monitorController.launchFeed()
        }
    }
}
