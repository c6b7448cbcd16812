// Stands in for Compose runtime's thread helpers (R8 name Z.d_2): b = the empty thread map,
// c = currentThreadId. Only MonitorDataRepository's merged SnapshotThreadLocal form uses them.
package Z;

public final class d_2 {
    public static final i_2 b = new i_2();

    private d_2() {
    }

    public static long c() {
        return Thread.currentThread().getId();
    }
}
