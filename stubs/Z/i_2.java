// Stands in for Compose runtime's ThreadMap (R8 name Z.i_2): a = find, c = values, b = newWith.
// Only MonitorDataRepository's merged SnapshotThreadLocal form uses it, which the program never
// builds.
package Z;

public class i_2 {
    public Object[] c = new Object[0];

    public int a(long key) {
        throw new UnsupportedOperationException("ThreadMap: not reached");
    }

    public i_2 b(long key, Object value) {
        throw new UnsupportedOperationException("ThreadMap: not reached");
    }
}
