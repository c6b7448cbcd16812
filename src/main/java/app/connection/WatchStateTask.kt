package app.connection

import app.telemetry.CookedDataMessage

/**
 * Emits the watch state event on the connection's event flow, then completes it.
 */
class WatchStateTask(private val event:CookedDataMessage) {
	/**
	 * The emit suspends until delivered, and only then is the pending entry completed.
	 */
	suspend fun run() {
		MessengerConnection.eventFlow.emit(event)
		MessengerConnection.completePending(event)
	}
}
