package session

/**
 * The LiveView system settings the applier hands to LiveViewController (start and initLiveView):
 * the monitors' sampling interval and the time slice in seconds, the session timeout (the live
 * window of a session's samples) in minutes and the longest a sample is kept in hours.
 */
data class LiveViewInit(
    val interval: Int,
    val timeSlice: Int,
    val sessionTimeout: Int,
    val maxSessionAge: Int,
)
