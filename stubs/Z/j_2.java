// Stands in for Compose runtime's SnapshotThreadLocal holder R8 named Z.j_2: a = the id of the
// thread whose value is kept directly (the main thread in Compose); only the merged form of
// MonitorDataRepository reads it.
package Z;

public final class j_2 {
    public static long a = -1L;

    private j_2() {
    }
}
