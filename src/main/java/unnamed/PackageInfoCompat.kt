package unnamed

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

/**
 * PackageManager.getPackageInfo with the PackageInfoFlags overload from API 33 on, which
 * InstallationStatusReceiver imports from this package; Utils' member extension of the same name
 * (utils/Utils.kt) is not built.
 */
fun PackageManager.getPackageInfoCompat(packageName: String, flags: Int): PackageInfo =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))
    } else {
        @Suppress("DEPRECATION")
        getPackageInfo(packageName, flags)
    }
