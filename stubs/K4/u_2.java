// Stands for kotlin.Unit (R8 name K4.u_2): a = Unit.INSTANCE.
package K4;

public final class u_2 {
    public static final kotlin.Unit a = kotlin.Unit.INSTANCE;

    private u_2() {
    }
}
