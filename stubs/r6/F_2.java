// Stands in for kotlinx.coroutines.Dispatchers (R8 name r6.F_2); a is Default.
package r6;

public final class F_2 {
    public static final y6.e_2 a = new y6.e_2();

    private F_2() {
    }
}
