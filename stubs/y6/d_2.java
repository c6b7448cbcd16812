// Stands in for kotlinx.coroutines.scheduling.DefaultIoScheduler (R8 name y6.d_2); d is the IO
// dispatcher, which hands every dispatch on to Dispatchers.IO.
package y6;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class d_2 extends CoroutineDispatcher {
    public static final d_2 d = new d_2();

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        Dispatchers.getIO().dispatch(context, block);
    }
}
