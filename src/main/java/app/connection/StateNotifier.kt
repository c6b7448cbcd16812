/*
 * Publishes an app-event message on MessengerConnection's event flow, then completes any pending
 * request waiting on it.
 */
package app.connection

import app.telemetry.AppEventMessage

internal object StateNotifier {
    suspend fun notify(insightMessage: AppEventMessage) {
        MessengerConnection.eventFlow.emit(insightMessage)
        MessengerConnection.completePending(insightMessage)
    }
}
