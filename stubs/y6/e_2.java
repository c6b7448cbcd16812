// Stands in for kotlinx.coroutines.scheduling.DefaultScheduler (R8 name y6.e_2), the Default
// dispatcher; it hands every dispatch on to Dispatchers.Default. L = limitedParallelism.
package y6;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class e_2 extends CoroutineDispatcher {
    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        Dispatchers.getDefault().dispatch(context, block);
    }

    public CoroutineDispatcher L(int parallelism) {
        return Dispatchers.getDefault().limitedParallelism(parallelism, null);
    }
}
