package app.comm

/**
 * A failure the comm client raises itself while processing the link; processIncoming ends the
 * connection on it without logging it as an unexpected error.
 */
class CommClientException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
