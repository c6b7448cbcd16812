// Stands for kotlin.Pair (R8 name K4.i_2): b = first, c = second.
package K4;

public final class i_2 {
    public final Object b;
    public final Object c;

    public i_2(Object b, Object c) {
        this.b = b;
        this.c = c;
    }
}
