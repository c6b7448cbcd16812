package app.messaging

/**
 * The find-device message kinds the device sends; key is the message's "typ" on the wire, the name
 * the server (and MuxMessageHandler on the way back) picks the message class by.
 */
enum class MessageType(@JvmField val key: String) {
    ACTION("DeviceAction"),
    CLEAR_SESSION("ClearSession"),
    DEVICE_SEARCH("DeviceSearch"),
    GET_FLOOR("GetFloor"),
    HUNT_INFO("FindHuntInfo"),
    HUNT_START("FindHuntStart"),
    HUNT_STOP("FindHuntStop"),
    NEAR_DEVICE_INFO("FindHuntGetNearDevInfo"),
    SESSION_INFO("FindHuntGetSessInfo"),
    SESSION_LIST("FindHuntGetSessLst"),
    TRACK("TrkStart");

    companion object {
        @JvmField
        val ENTRIES: List<MessageType> = entries
    }
}
