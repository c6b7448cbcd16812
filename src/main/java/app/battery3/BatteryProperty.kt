package app.battery3

/** The battery values BatteryProvider.extractLevel reads from the shared state. */
enum class BatteryProperty {
    LEVEL,
    PLUGGED,
    HEALTH,
    TEMPERATURE,
    STATUS,
    VOLTAGE
}
