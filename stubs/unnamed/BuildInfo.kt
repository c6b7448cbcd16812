// Stands in for the unnamed SDK-level helper the app's code calls; it hands on to Build.VERSION.
package unnamed

import android.os.Build

object BuildInfo {
    @JvmStatic
    fun getSdkVersion(): Int = Build.VERSION.SDK_INT
}
