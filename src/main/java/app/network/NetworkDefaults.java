package app.network;

/**
 * Has no members. Nothing here can be read or configured.
 */
public final class NetworkDefaults {
}
