/*
 * Immutable record of one package, keyed by id, with its version code and its first and last seen
 * times; k.f is applied to the package name before any field is set.
 */
package app.telmetia;

import Z4.k;

public final class PackageRecord {
    public final long id;
    public final String packageName;
    public final long versionCode;
    public final long firstSeen;
    public final long lastSeen;

    public PackageRecord(String packageName, long id, long versionCode, long firstSeen, long lastSeen) {
        k.f(packageName, "packageName");
        this.id = id;
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.firstSeen = firstSeen;
        this.lastSeen = lastSeen;
    }
}
