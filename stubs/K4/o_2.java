// Stands for kotlin.Triple (R8 name K4.o_2): b = first, c = second, d = third.
package K4;

public final class o_2 {
    public final Object b;
    public final Object c;
    public final Object d;

    public o_2(Object b, Object c, Object d) {
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
