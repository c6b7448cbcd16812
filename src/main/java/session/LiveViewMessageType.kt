package session

/**
 * The kind of LiveView feed LiveViewController.sendFeed builds: it picks the session's topics,
 * the session minutes, the "resp"/"notify" kind with its scope, and the feed type for each.
 */
enum class LiveViewMessageType {
    START,
    API_START,
    GET_FEED,
    SAVE_FEED,
    DETAILS,
    TIME_SLICE,
    BUILD_TABLE,
    NETWORK_START,
    FEED,
}
