package app.location.signal

import net.quaritor.talrovex.R

/**
 * The cookers a profile turns on, one bit each in its cookersFlags (ProfileConfig, the server's
 * cookMask); the cook run creates one cooker per set bit and the start picks the collectors each
 * set bit needs. labelId names the data on the dashboard. DROP_OUTS is a bit no cooker uses.
 */
enum class CookerFlag(val mask: Int, val labelId: Int) {
    CHARGING(1, R.string.cooker_charging),
    BATTERY_SPEED(2, R.string.cooker_battery_speed),
    APP_DATA_USAGE(4, R.string.cooker_app_data_usage),
    DROP_OUTS(8, R.string.cooker_drop_outs),
    SIGNAL_STRENGTH(16, R.string.cooker_signal_strength),
    WIFI_SIGNAL(32, R.string.cooker_wifi_signal),
    SURF_APPS(64, R.string.cooker_surf_apps),
    BATTERY_CHARGE_DISCHARGE(128, R.string.cooker_battery_charge_discharge)
}
