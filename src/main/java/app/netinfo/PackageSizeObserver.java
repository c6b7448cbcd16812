/*
 * Package stats callback whose completion handler does nothing, so any delivered stats are
 * dropped.
 */
package app.netinfo;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

public final class PackageSizeObserver extends IPackageStatsObserver.Stub {
    @Override
    public void onGetStatsCompleted(PackageStats packageStats, boolean succeeded) {
    }
}
