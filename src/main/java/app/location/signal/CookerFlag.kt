package app.location.signal

/**
 * The cookers a profile turns on, one bit each in its cookersFlags (ProfileConfig); the cook run
 * creates one cooker per set bit. DROP_OUTS is a bit no cooker uses.
 */
enum class CookerFlag(val mask: Int) {
    CHARGING(1),
    BATTERY_SPEED(2),
    APP_DATA_USAGE(4),
    DROP_OUTS(8),
    SIGNAL_STRENGTH(16),
    WIFI_SIGNAL(32),
    SURF_APPS(64),
    BATTERY_CHARGE_DISCHARGE(128)
}
