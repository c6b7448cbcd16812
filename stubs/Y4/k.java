// Stands for kotlin.jvm.functions.Function1 (R8 name Y4.k): k = invoke.
package Y4;

public interface k extends kotlin.jvm.functions.Function1<Object, Object> {
    Object k(Object p1);

    @Override
    default Object invoke(Object p1) {
        return k(p1);
    }
}
