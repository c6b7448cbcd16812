/*
 * Coroutine body that fails a flow collection with an IllegalStateException saying no location
 * provider is available; it never emits.
 */
package app.location;

import base.Unit;

import coroutines.Continuation;

import flow.FlowCollector;

import functions.Function2;

import helpers.PrefsHolder;

import impl.ContinuationImpl;

import intrinsics.CoroutineSingletons;

public final class NoProviderContinuation extends ContinuationImpl implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        FlowCollector collector = (FlowCollector) obj;
        ((NoProviderContinuation) create((Continuation) obj2, collector)).invokeSuspend(Unit.INSTANCE);
        // invokeSuspend always throws, so control never gets here; the statement only gives the
        // method an ending.
        throw null;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new NoProviderContinuation(2, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown first, so that failure takes the place of the fixed
        // message.
        PrefsHolder.throwOnFailure(obj);
        throw new IllegalStateException("No location provider available.");
    }

    public NoProviderContinuation(int i, Continuation continuation) {
        super(i, continuation);
    }
}
