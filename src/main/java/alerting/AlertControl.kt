package alerting

/**
 * One way of drawing attention to a lost device (sound, vibration, flash, notification), switched
 * on and off by the find-device actions.
 */
interface AlertControl {
    fun setActive(enabled: Boolean)
}
