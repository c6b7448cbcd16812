package appinfo

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

/**
 * Reads installed packages through the package manager of [context]. [flags] is the char the
 * callers pass; it selects nothing yet.
 */
class PackageLookup(val context: Context, val flags: Char) {

    @Throws(PackageManager.NameNotFoundException::class)
    fun applicationInfo(packageName: String): ApplicationInfo =
        context.packageManager.getApplicationInfo(packageName, 0)

    @Suppress("DEPRECATION")
    @Throws(PackageManager.NameNotFoundException::class)
    fun packageInfo(packageName: String, flags: Int): PackageInfo =
        context.packageManager.getPackageInfo(packageName, flags)
}
