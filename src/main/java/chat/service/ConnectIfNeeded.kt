/*
 * Delegates to setConnectedAndNotify, so it suspends for as long as that collection runs.
 */
package chat.service

/** Requests a connection with [bind] and then follows the connection events of [service]. */
suspend fun connectIfNeeded(service: ChatServiceConnector, bind: Boolean) {
    service.run {
        setConnectedAndNotify(bind)
    }
}
