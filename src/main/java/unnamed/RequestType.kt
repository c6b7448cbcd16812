package unnamed

/** How a support request wants to be served. */
enum class RequestType { CALL, CHAT, VIDEO }
