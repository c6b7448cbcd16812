// Stands in for androidx.core.content.ContextCompat's permission check under the name the app's
// code uses.
package app.util

import android.content.Context
import androidx.core.content.ContextCompat

object PermissionHelper {
    @JvmStatic
    fun checkSelfPermission(context: Context, permission: String): Int = ContextCompat.checkSelfPermission(context, permission)
}
