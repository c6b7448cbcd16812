/*
 * Immutable value holding one app's usage figures: uid, package name and flags, first and last use
 * times, total and foreground time, and launch count.
 */
package app.telmetia;

public final class AppUsageRecord {
    public final int uid;
    public final int flags;

    public final String packageName;
    public final long firstUsed;
    public final long lastUsed;

    public final long totalTime;
    public final long foregroundTime;
    public final int launchCount;

    /**
     * firstUsed comes first and the other values follow in an order unlike the field declarations,
     * so callers must follow this parameter order.
     */
    public AppUsageRecord(long firstUsed, int uid, String packageName, int flags, long lastUsed, long totalTime, long foregroundTime, int launchCount) {
        Z4.k.f(packageName, "packageName");
        this.uid = uid;
        this.flags = flags;
        this.packageName = packageName;
        this.firstUsed = firstUsed;
        this.lastUsed = lastUsed;
        this.totalTime = totalTime;
        this.foregroundTime = foregroundTime;
        this.launchCount = launchCount;
    }
}
