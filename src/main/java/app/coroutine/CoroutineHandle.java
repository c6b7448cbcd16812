/*
 * Holds one registration made for a SelectScope owner: its argument, callback and handler
 * functions, the continuation, and whatever the registration stored in pendingResult. dispose
 * releases that stored value.
 */
package app.coroutine;

import cancellation.CancellationCallback;

import core.DisposableHandle;

import functions.Function3;

import impl.ContinuationImpl;

import internal.Segment;

import jvm.FunctionReference;

import delegates.PreferenceDelegate;

public final class CoroutineHandle {
    public final Object argument;
    public final FunctionReference callback;
    public final Function3 handler;
    public Object pendingResult;
    public final PreferenceDelegate scope;
    public final ContinuationImpl coroutine;
    /**
     * The constructor sets this to -1, and dispose passes it unchanged to Segment.onCancellation
     * with the owner's context.
     */
    public int index;
    public final SelectScope owner;

    public CoroutineHandle(SelectScope selectScope, Object obj, Function3 callbackFunction, Function3 handlerFunction, PreferenceDelegate delegate, ContinuationImpl continuationImpl, CancellationCallback cancellationCallback) {
        this.owner = selectScope;
        this.argument = obj;
        this.callback = (FunctionReference) callbackFunction;
        this.handler = handlerFunction;
        this.scope = delegate;
        this.coroutine = continuationImpl;
        this.index = -1;
    }

    /**
     * Chooses how to release pendingResult by its runtime type: a Segment is cancelled at index, a
     * DisposableHandle is disposed, and any other value, null included, is left alone.
     */
    public final void dispose() {
        Object obj = this.pendingResult;
        if (obj instanceof Segment) {
            ((Segment) obj).onCancellation(this.index, this.owner.context);
            return;
        }
        DisposableHandle handle;
        if (obj instanceof DisposableHandle) {
            handle = (DisposableHandle) obj;
        } else {
            handle = null;
        }
        if (handle != null) {
            handle.dispose();
        }
    }
}
