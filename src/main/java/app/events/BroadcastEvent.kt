package app.events

/** The events the chat manager's event flow carries to the Sabha call service. */
sealed interface BroadcastEvent {
    /** The server asks the Sabha app to connect again (a Sabha "Reconnect" message). */
    data object RequestReconnect : BroadcastEvent
}
