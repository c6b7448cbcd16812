package app.finddevice

/**
 * Why FindFeedMonitor alerts the user: the battery dropped while at risk, the device left its home
 * area, or it has been out of contact long enough to count as at risk or lost.
 */
enum class NotifyReason {
    BATTERY_CHANGE,
    LOCATION_EXIT,
    AT_RISK,
    LOST,
}
