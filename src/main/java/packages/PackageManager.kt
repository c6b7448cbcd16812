package packages

import android.content.pm.PackageInfo
import android.os.Build
import net.quaritor.talrovex.utils.AppContextHolder
import android.content.pm.PackageManager as AndroidPackageManager

/**
 * The application's package manager, with the flag forms of each Android release: API 33 and
 * later take PackageInfoFlags, older releases the int flags.
 */
object PackageManager {
    private val packageManager: AndroidPackageManager
        get() = AppContextHolder.context.packageManager

    @Suppress("DEPRECATION")
    fun getInstalledPackages(flags: Int): List<PackageInfo> =
        if (Build.VERSION.SDK_INT >= 33) packageManager.getInstalledPackages(AndroidPackageManager.PackageInfoFlags.of(flags.toLong()))
        else packageManager.getInstalledPackages(flags)

    /**
     * Null when the package is not installed.
     */
    @Suppress("DEPRECATION")
    fun getPackageInfo(packageName: String, flags: Int): PackageInfo? = try {
        if (Build.VERSION.SDK_INT >= 33) packageManager.getPackageInfo(packageName, AndroidPackageManager.PackageInfoFlags.of(flags.toLong()))
        else packageManager.getPackageInfo(packageName, flags)
    } catch (e: AndroidPackageManager.NameNotFoundException) {
        null
    }
}
