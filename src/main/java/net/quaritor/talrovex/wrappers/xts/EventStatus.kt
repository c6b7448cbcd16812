package net.quaritor.talrovex.wrappers.xts

/**
 * What happened on an XT-Sock link: the outcome of a connect or subscribe, or a socket event.
 */
enum class EventStatus {
    SUCCESS,
    SOCK_UNAVAILABLE,
    SOCK_CONNECTED,
    SOCK_DISCONNECTED,
    SIGNATURE_MISMATCH,
    INVALID_PACKAGE_NAME,
    SUBSCRIPTION_FAILED,
    ERROR_DISCONNECTED,
    UNKNOWN,
}
