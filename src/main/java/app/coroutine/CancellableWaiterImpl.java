/*
 * Adapts a JobState to the waiter and coroutine interfaces by forwarding the await, join, select,
 * resume, result and iteration calls to that shared state. Cancellation goes through
 * completeExceptionally, which closes or cancels the state and then cancels the coroutine itself.
 * invokeOnCancellation stores a single handler in the state's handler slot with compare-and-set,
 * and runs it at once when the slot already holds the closed marker.
 */
package app.coroutine;

import app.network.DispatchLambda;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import r6.CoroutineLauncher;
import core.SignalMonitor;
import emoji.EmojiStringHolder;
import frames.AwaitFrame;
import mutation.ChannelContext;

public final class CancellableWaiterImpl extends core.BaseCoroutine implements CancellableWaiter, Waiter {
    /**
     * The state that every forwarding method works on.
     */
    public final JobState state;

    public CancellableWaiterImpl(coroutines.CoroutineContext completionHandler, JobState state) {
        super(completionHandler, true);
        this.state = state;
    }

    @Override
    public final void cancel(CancellationException exception) {
        if (isCancelled()) {
            return;
        }
        CancellationException signalException = (exception != null) ? exception : new SignalMonitor(cancellationMessage(), null, this);
        completeExceptionally(signalException);
    }

    @Override
    public final Object awaitResult(AwaitFrame continuation) {
        return JobState.awaitResultOf(this.state, continuation);
    }

    @Override
    public final ChannelContext getContext() {
        return state.getContext();
    }

    @Override
    public final void handleException(Throwable exception, boolean handled) {
        if (!state.closeOrCancel(exception, false) && !handled) CoroutineLauncher.reportException(context, exception);
    }

    @Override
    public final void onCompletion(Object value) {
        this.state.close(null);
    }

    @Override
    public final ChildIterator iterator() {
        return new ChildIterator(this.state);
    }

    @Override
    public final Object join(coroutinesinternal.Continuation continuation) {
        return this.state.join(continuation);
    }

    @Override
    public final Object select(coroutines.Continuation continuation, Object select) {
        return this.state.select(continuation, select);
    }

    /**
     * Closes or cancels the state with the given cause but, unlike completeExceptionally, does not
     * cancel the coroutine; it returns the state's result.
     */
    public final boolean tryCancel(Throwable exception) {
        return this.state.closeOrCancel(exception, false);
    }

    @Override
    public final Object getResult() {
        return this.state.getResult();
    }

    /**
     * Registers a handler that is called with the close cause once the state is closed.
     * If the state is already closed, the handler is invoked immediately.
     * Only one handler may be registered.
     */
    public final void invokeOnCancellation(DispatchLambda send) {
        final JobState job = state;
        AtomicReferenceFieldUpdater updater;
        // install the handler while no other handler or marker is present
        do {
            updater = JobState.HANDLER_UPDATER;
            if (updater.compareAndSet(job, null, send)) {
                return;
            }
        } while (updater.get(job) == null);
        // Getting here means the slot held something other than null.
        Object cur;
        while (true) {
            cur = updater.get(job);
            EmojiStringHolder closed = HandlerStates.HANDLER_CLOSED;
            if (cur != closed) {
                break;
            }
            EmojiStringHolder invoked = HandlerStates.HANDLER_INVOKED;
            // already closed: mark as invoked and run the handler right away
            do {
                if (updater.compareAndSet(job, closed, invoked)) {
                    send.invoke(job.getCloseCause());
                    return;
                }
            } while (updater.get(job) == closed);
        }
        // Any other value means a handler is still registered; the invoked marker gets its own
        // message.
        if (cur == HandlerStates.HANDLER_INVOKED) {
            throw new IllegalStateException("Another handler was already registered and successfully invoked");
        }
        throw new IllegalStateException("Another handler is already registered: " + cur);
    }

    @Override
    public final Object resumeWith(Object result) {
        return this.state.resumeWith(result);
    }

    @Override
    public final void completeExceptionally(CancellationException exception) {
        this.state.closeOrCancel(exception, true);
        cancelCoroutine(exception);
    }
}
