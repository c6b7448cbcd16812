package net.quaritor.talrovex.controller

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import unnamed.getPackageInfoCompat

/** Package lookups of the controller screens. */
object PackageInfos {
    fun get(packageManager: PackageManager, packageName: String, flags: Int): PackageInfo =
        packageManager.getPackageInfoCompat(packageName, flags)
}
