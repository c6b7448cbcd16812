package unnamed

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/** The permission check of ConnectionUtils and TelephonyManagerWrapper. */
object PermissionUtils {
    private val LOGGER: Logger = LoggerFactory.getLogger(PermissionUtils::class.java)

    /** Whether the app holds the permission; with log, a refusal is logged. */
    @JvmStatic
    fun isGranted(context: Context, permission: String, log: Boolean): Boolean {
        val granted = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        if (!granted && log) {
            LOGGER.warn("Permission {} is not granted", permission)
        }
        return granted
    }
}
