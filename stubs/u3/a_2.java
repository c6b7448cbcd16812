// Stands in for kotlin.coroutines.CoroutineContext.plus as R8 left it (u3.a_2.L).
package u3;

import kotlin.coroutines.CoroutineContext;

public final class a_2 {
    private a_2() {
    }

    public static CoroutineContext L(CoroutineContext left, CoroutineContext right) {
        return left.plus(right);
    }
}
