package tracking

/**
 * Where a find session takes the device's location from: LS (location service, the monitor off),
 * LITE (network location) or DEVICE (GPS). code is the name on the wire (FindStart/FindFeed
 * "track").
 */
enum class LocationSource(val code: String) {
    LS("LS"),
    LITE("LITE"),
    DEVICE("DEVICE");

    companion object {
        /** An unknown or empty track keeps the profile's default, LITE. */
        @JvmStatic
        fun fromCode(code: String?): LocationSource =
            entries.firstOrNull { it.code.equals(code, ignoreCase = true) } ?: LITE
    }
}
