package liveview

/**
 * The LiveView request types, by the action name the server writes in a LiveView message's
 * "type" (the names the mux LiveView handler matches).
 */
enum class RequestType(val value: String) {
    START("Start"),
    STOP("Stop"),
    PAUSE("Pause"),
    RESUME("Resume"),
    DETAILS("GetDeviceDetails"),
    TIME_SLICE("GetTimeSlice"),
    SAVE_SESSION("SaveSess"),
    BUILD_TABLE("BuildTable"),
    GET_FEED("GetFeed"),
    NETWORK_START("NetTrkStart"),
    NETWORK_STOP("NetTrkStop"),
    GET_HOVER("GetHover"),
}
