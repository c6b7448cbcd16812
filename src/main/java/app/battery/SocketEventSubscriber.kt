package app.battery

import app.connection.MessengerConnection
import app.network.SwitchingSuspendFunction

/**
 * Subscribes for socket configuration updates from the MessengerConnection.
 */
private class SocketEventSubscriber(
    private val service: SmartBatteryCollector
) {
    suspend operator fun invoke() {
        // Every messenger event goes to the kind-1 handler, so each must be a SmartInfoMsg or the
        // cast fails.
        MessengerConnection.eventReader
            .pipeline.collect(SwitchingSuspendFunction(BatteryChangeHandler(service = service, kind = 1)))
    }
}
