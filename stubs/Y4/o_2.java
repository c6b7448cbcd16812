// Stands in for kotlin.jvm.functions.Function3 (R8 name Y4.o_2): h = invoke. An implementation
// writes one of the two (the Compose bodies write h, the coroutine lambdas invoke).
package Y4;

public interface o_2 extends kotlin.jvm.functions.Function3<Object, Object, Object, Object> {
    default Object h(Object p1, Object p2, Object p3) {
        return invoke(p1, p2, p3);
    }

    @Override
    default Object invoke(Object p1, Object p2, Object p3) {
        return h(p1, p2, p3);
    }
}
