package foreground

import android.app.Notification
import android.app.Service
import android.content.pm.ServiceInfo
import androidx.core.app.ServiceCompat

/**
 * Puts a service in the foreground with its ongoing notification under id 1, the id the service
 * uses before Android 14 too, so every start replaces the one notification.
 */
object ForegroundStarter {
    const val NOTIFICATION_ID = 1

    /**
     * From Android 14 the type must be one the manifest declares; a type whose permission is not
     * held throws SecurityException.
     */
    fun startWithType(service: Service, notification: Notification, type: Int) {
        ServiceCompat.startForeground(service, NOTIFICATION_ID, notification, type)
    }

    fun startSpecialUse(service: Service, notification: Notification) {
        startWithType(service, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE)
    }
}
