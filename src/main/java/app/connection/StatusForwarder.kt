/*
 * Does the same for DeviceInfoMessage2: it emits the message on the event flow, then completes the
 * pending waiter.
 */
package app.connection

import app.telemetry.DeviceInfoMessage2

internal object StatusForwarder {
    suspend fun forward(message: DeviceInfoMessage2) {
        MessengerConnection.eventFlow.emit(message)
        MessengerConnection.completePending(message)
    }
}
