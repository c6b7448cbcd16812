/*
 * Asks PackageManager for a package's size statistics, passing an observer that discards the
 * reply.
 */
package app.netinfo;

import android.content.pm.PackageManager;

public abstract class PackageSizeHelper {
    public static void requestPackageSize(PackageManager packageManager, String str) {
        packageManager.getPackageSizeInfo(str, new PackageSizeObserver());
    }
}
