package ui

/**
 * How far the Sabha chat is available, the most advanced that holds: the app installed, chat
 * enabled by the configuration, its web socket connected, and an active support room.
 */
enum class ChatViewState {
    UNKNOWN,
    INSTALLED,
    ENABLED,
    CONNECTED,
    READY;

    companion object {
        val DEFAULT = UNKNOWN
    }
}
