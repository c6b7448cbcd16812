// Stands in for Utils.getPackageInfoCompat (utils/Utils.kt, a member extension of the Utils object,
// not in the build yet), which InstallationStatusReceiver imports under the unnamed package:
// PackageManager.getPackageInfo with the PackageInfoFlags overload from API 33 on.
package unnamed

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

fun PackageManager.getPackageInfoCompat(packageName: String, flags: Int): PackageInfo =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))
    } else {
        @Suppress("DEPRECATION")
        getPackageInfo(packageName, flags)
    }
