package tracking

/** Where a find-device track takes its locations from. */
enum class LocationSource {
    LITE,
    DEVICE,
    LS,
}
