// Stands in for the array factory kotlinx.coroutines.flow's combine passes along (R8 name u6.N_2).
package u6;

public final class N_2 {
    public static final N_2 b = new N_2();

    private N_2() {
    }
}
