package config;

/**
 * One row of ApplicationWhiteList: what is sent for the package under appId.
 */
public final class ApplicationWhiteListEntry {
    public final int appId;
    public final String packageName;
    public final boolean sendAppUsage;
    public final boolean sendDataUsage;

    public ApplicationWhiteListEntry(int appId, String packageName, boolean sendAppUsage, boolean sendDataUsage) {
        Z4.k.f(packageName, "packageName");
        this.appId = appId;
        this.packageName = packageName;
        this.sendAppUsage = sendAppUsage;
        this.sendDataUsage = sendDataUsage;
    }
}
