// Stands in for the unnamed permission helper the app's code calls; it hands on to
// ContextCompat.checkSelfPermission. The flag (whether to log a refusal) changes nothing here.
package unnamed

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object PermissionUtils {
    @JvmStatic
    fun isGranted(context: Context, permission: String, log: Boolean): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
