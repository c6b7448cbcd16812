// Stands in for an R8-merged library class (R8 name L.b_2) whose static b(int, int) answers a
// flag test; only the Tray preference path of VersionStore calls it, which the program never
// builds, so the library is not brought in.
package L;

public final class b_2 {
    private b_2() {
    }

    public static boolean b(int value, int flag) {
        throw new UnsupportedOperationException("L.b_2.b: library not in the build");
    }
}
