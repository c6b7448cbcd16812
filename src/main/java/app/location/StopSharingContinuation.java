/*
 * Coroutine body that publishes a stop notice, a LocationEvent built with 3, through
 * LocationSharingState.events.publishStopped and returns Unit. The collector it is invoked with is
 * not used.
 */
package app.location;

import base.Unit;

import coroutines.Continuation;

import events.LocationEvent;

import flow.FlowCollector;

import functions.Function2;

import helpers.PrefsHolder;

import impl.ContinuationImpl;

import intrinsics.CoroutineSingletons;

public final class StopSharingContinuation extends ContinuationImpl implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        FlowCollector collector = (FlowCollector) obj;
        // Each invocation builds a fresh instance through create and runs it once, with Unit as
        // the resume value.
        StopSharingContinuation cont = (StopSharingContinuation) create((Continuation) obj2, collector);
        Unit unit = Unit.INSTANCE;
        cont.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new StopSharingContinuation(2, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure carried by the resume value is rethrown, so no stop event is published in that
        // case.
        PrefsHolder.throwOnFailure(obj);
        LocationSharingState sharingState = LocationSharingState.INSTANCE;
        LocationSharingState.events.publishStopped(new LocationEvent(3));
        return Unit.INSTANCE;
    }

    public StopSharingContinuation(int i, Continuation continuation) {
        super(i, continuation);
    }
}
