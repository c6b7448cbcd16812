/*
 * Declares the coroutine operations: cancel with a cause, join, await a result, read the context,
 * iterate children and fetch the result.
 */
package app.coroutine;

import java.util.concurrent.CancellationException;

import frames.AwaitFrame;
import mutation.ChannelContext;

public interface CoroutineApi {

    public void cancel(CancellationException cause);

    public Object join(coroutinesinternal.Continuation continuation);

    public Object awaitResult(AwaitFrame continuation);

    public ChannelContext getContext();

    public ChildIterator iterator();

    Object getResult();
}
