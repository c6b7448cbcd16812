package alerts

import app.alerts.AlertHandlers
import app.alerts.DeviceAlertNotifier
import app.ui.support.ComposeSupport

/**
 * Alerts the user to a find-device event as its message config says. The config has three digits,
 * combined per place across the find profiles (FindFeedMonitor.maxDigits): hundreds shows the
 * notification, tens sounds the alarm, ones vibrates, in the order the alerts stand in a device
 * action's config. A hundreds digit of 0 alerts nothing.
 */
object AlertNotifier {
    fun show(title: String, msgConfig: Int, body: String) {
        if (msgConfig / 100 == 0) return
        DeviceAlertNotifier(ComposeSupport.instance, title, body).setActive(true)
        if (msgConfig / 10 % 10 != 0) AlertHandlers.alarmSound.setActive(true)
        if (msgConfig % 10 != 0) AlertHandlers.vibrationAlert.setActive(true)
    }
}
