// Stands for kotlinx.coroutines.scheduling.DefaultIoScheduler (Dispatchers.IO) under an invented
// readable name (lib.scheduling): INSTANCE hands every dispatch on to Dispatchers.IO.
package lib.scheduling;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.Dispatchers;
import lib.concurrent.CoroutineDispatcher;

public final class IoScheduler extends CoroutineDispatcher {
    public static final IoScheduler INSTANCE = new IoScheduler();

    private IoScheduler() {
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        Dispatchers.getIO().dispatch(context, block);
    }

    @Override
    public boolean isDispatchNeeded(CoroutineContext context) {
        return Dispatchers.getIO().isDispatchNeeded(context);
    }
}
