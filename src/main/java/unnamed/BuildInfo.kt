package unnamed

import android.os.Build

/** The SDK level ConnectionUtils asks for before it picks a network-type source. */
object BuildInfo {
    @JvmStatic
    fun getSdkVersion(): Int = Build.VERSION.SDK_INT
}
