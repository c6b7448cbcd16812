package services

import net.quaritor.talrovex.utils.AppContextHolder
import net.quaritor.talrovex.wrappers.TelephonyManagerWrapper

/**
 * Starts the mobile connection's monitor: TelephonyManagerWrapper's signal-strength listener and
 * display-info callback.
 */
object ConnectionMonitor {
    fun startMonitor() {
        TelephonyManagerWrapper.initialize(AppContextHolder.context)
    }
}
