// Stands for kotlin.coroutines.EmptyCoroutineContext (R8 name O4.i_2): b = its INSTANCE.
package O4;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public final class i_2 {
    public static final CoroutineContext b = EmptyCoroutineContext.INSTANCE;

    private i_2() {
    }
}
