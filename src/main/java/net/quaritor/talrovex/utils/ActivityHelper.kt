package net.quaritor.talrovex.utils

import android.app.Activity

/**
 * The setup FindDeviceActivity runs before its content (its Java twin registers the activity and
 * runs an initializer, neither of which is in the tree). What it does is not known yet: start()
 * only logs.
 */
class ActivityHelper(val activity: Activity) {
    fun start() {
        log.debug { "start: ${activity.javaClass.simpleName}" }
    }

    companion object {
        val log = TalroVexUtils.createLogger(ActivityHelper::class.java)
    }
}
