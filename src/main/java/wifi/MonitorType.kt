package wifi

/** What a find-device monitor watches; FindFeedMonitor keys the events and payloads by it. */
enum class MonitorType {
    WIFI,
    BATTERY,
    CELLULAR,
    LOCATION,
}
