/*
 * Bridges a coroutine back to the continuation that started it: when the coroutine completes,
 * afterCompletion converts the state to a result and resumes the delegate through its intercepted
 * form with cancellable dispatch, while afterResume calls the delegate's resume directly.
 * getCallerFrame exposes the delegate as the caller frame when it implements CallerFrame, and
 * isScoped always reports true.
 */
package app.coroutines2;

import continuations.ExecutionContext;
import continuations.Resumable;
import coroutineutils.AppPrefs;
import frames.CallerFrame;
import jobs.BaseCoroutine;
import r6.CoroutineLauncher;

public class DelegatingContinuation extends BaseCoroutine implements CallerFrame {
    public final Resumable delegate;

    public DelegatingContinuation(Resumable continuation, ExecutionContext coroutineContext) {
        super(coroutineContext, true);
        this.delegate = continuation;
    }

    @Override
    public final CallerFrame getCallerFrame() {
        // Returns null when the delegate is not a CallerFrame, ending the frame chain here.
        Resumable continuation = this.delegate;
        if (continuation instanceof CallerFrame) {
            return (CallerFrame) continuation;
        }
        return null;
    }

    @Override
    public final boolean isScoped() {
        return true;
    }

    @Override
    public void afterCompletion(Object obj) {
        DispatchedContinuations.resumeCancellable(AppPrefs.intercepted(this.delegate), CoroutineLauncher.toResult(obj));
    }

    @Override
    public void afterResume(Object obj) {
        this.delegate.resume(CoroutineLauncher.toResult(obj));
    }

    public void onCancelHook() {
    }
}
