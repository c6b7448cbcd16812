package app.alerts

/**
 * The device alerts the find-device actions switch, each made once on first use and kept, so an
 * off call reaches the same alert that was switched on.
 */
object AlertHandlers {
    val alarmSound by lazy { AlarmSound() }
    val findDeviceFlash by lazy { FindDeviceFlash() }
    val vibrationAlert by lazy { VibrationAlert() }
}
