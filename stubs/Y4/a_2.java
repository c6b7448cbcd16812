// Stands in for kotlin.jvm.functions.Function0 (R8 name Y4.a_2): a = invoke.
package Y4;

import kotlin.jvm.functions.Function0;

public interface a_2<R> extends Function0<R> {
    R a();

    @Override
    default R invoke() {
        return a();
    }
}
