/*
 * Static holder for an enabled flag, an ActivityManager left null until assigned, and one reusable
 * MemoryInfo.
 */
package app.cache.cleanup;

import android.app.ActivityManager;

public abstract class MemoryMonitor {
    public static boolean enabled = false;

    public static ActivityManager activityManager;
    public static final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
}
