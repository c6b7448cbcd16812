// Stands for kotlin.jvm.functions.Function2 (R8 name Y4.n_2): i = invoke.
package Y4;

public interface n_2 extends kotlin.jvm.functions.Function2<Object, Object, Object> {
    Object i(Object p1, Object p2);

    @Override
    default Object invoke(Object p1, Object p2) {
        return i(p1, p2);
    }
}
