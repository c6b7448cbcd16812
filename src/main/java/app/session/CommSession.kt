package app.session

/**
 * One management server to connect to: host and port as taken from the server list, and the
 * number the list pairs with each host.
 */
data class CommSession(
    val host: String,
    val port: Int,
    val serverValue: Int,
)
