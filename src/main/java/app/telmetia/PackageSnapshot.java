/*
 * Immutable view of one package's state with its version, flags, title and three times. The
 * constructor's defaultsMask can blank out the three times with -1 before they are stored, and the
 * mask itself is not kept.
 */
package app.telmetia;

import Z4.k;

public final class PackageSnapshot {
    public final long id;
    public final String packageName;
    public final long versionCode;
    public final long updateTime;
    public final String versionName;
    public final boolean enabled;
    public final boolean installed;
    public final String title;
    public final long startTime;
    public final long endTime;
    public final long lastSeen;

    public PackageSnapshot(long id, String packageName, long versionCode, long updateTime, String versionName, boolean enabled, boolean installed, String title, long startTime, long endTime, long lastSeen, int defaultsMask) {
        k.f(packageName, "packageName");
        k.f(versionName, "versionName");
        k.f(title, "title");
        // Set bits in the mask replace the matching time with -1
        long start = (defaultsMask & 0x200) != 0 ? -1L : startTime;
        long end = (defaultsMask & 0x400) != 0 ? -1L : endTime;
        long seen = (defaultsMask & 0x800) == 0 ? lastSeen : -1L;
        this.id = id;
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.updateTime = updateTime;
        this.versionName = versionName;
        this.enabled = enabled;
        this.installed = installed;
        this.title = title;
        this.startTime = start;
        this.endTime = end;
        this.lastSeen = seen;
    }
}
