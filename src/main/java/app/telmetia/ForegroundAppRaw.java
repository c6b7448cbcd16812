package app.telmetia;

/**
 * One row of ForegroundApplicationRaw: the package in the foreground at time.
 */
public final class ForegroundAppRaw {
    public final long time;
    public final String packageName;

    public ForegroundAppRaw(long time, String packageName) {
        Z4.k.f(packageName, "packageName");
        this.time = time;
        this.packageName = packageName;
    }
}
