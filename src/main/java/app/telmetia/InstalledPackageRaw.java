package app.telmetia;

/**
 * One row of InstalledPackageRaw, keyed by packageName.
 */
public final class InstalledPackageRaw {
    public final String packageName;
    public final long version;
    public final String versionName;
    public final boolean isSystem;
    public final boolean isBrowser;
    public final String title;
    public final long appStorageUse;
    public final long dataStorageUse;
    public final long cacheStorageUse;

    public InstalledPackageRaw(String packageName, long version, String versionName, boolean isSystem, boolean isBrowser, String title, long appStorageUse, long dataStorageUse, long cacheStorageUse) {
        Z4.k.f(packageName, "packageName");
        Z4.k.f(versionName, "versionName");
        Z4.k.f(title, "title");
        this.packageName = packageName;
        this.version = version;
        this.versionName = versionName;
        this.isSystem = isSystem;
        this.isBrowser = isBrowser;
        this.title = title;
        this.appStorageUse = appStorageUse;
        this.dataStorageUse = dataStorageUse;
        this.cacheStorageUse = cacheStorageUse;
    }
}
