package net.quaritor.talrovex.wrappers.xts

/**
 * The kind of an XT-Sock app, from the type its package declares (upper-cased); any other type is
 * UNKNOWN.
 */
enum class SocketType {
    SMARTBATTERY,
    UNKNOWN,
}
