/*
 * Coroutine body that records which location provider is now in use and announces it. invoke
 * builds a fresh copy bound to the provider and runs it once. The copy stores the provider's name,
 * or null, in LocationSharingState.providerName and then publishes a LocationEvent built with 2.
 */
package app.location;

import base.Unit;

import coroutines.Continuation;

import events.LocationEvent;

import functions.Function2;

import helpers.PrefsHolder;

import impl.ContinuationImpl;

import intrinsics.CoroutineSingletons;

public final class ProviderSetContinuation extends ContinuationImpl implements Function2 {
    /**
     * The provider handed to create, read back by invokeSuspend; a null value clears the stored
     * name.
     */
    public Object pendingValue;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LocationProvider provider = (LocationProvider) obj;
        // create returns a new instance, so each call works on its own pendingValue instead of
        // overwriting this one.
        ProviderSetContinuation cont = (ProviderSetContinuation) create((Continuation) obj2, provider);
        Unit unit = Unit.INSTANCE;
        cont.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        ProviderSetContinuation copy = new ProviderSetContinuation(2, continuation);
        copy.pendingValue = obj;
        return copy;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure carried by the resume value is rethrown here, before the name is changed or
        // any event is published.
        PrefsHolder.throwOnFailure(obj);
        LocationProvider locationProvider = (LocationProvider) this.pendingValue;
        LocationSharingState sharingState = LocationSharingState.INSTANCE;
        LocationSharingState.providerName.set(locationProvider != null ? locationProvider.getName() : null);
        LocationSharingState.events.publish(new LocationEvent(2));
        return Unit.INSTANCE;
    }

    public ProviderSetContinuation(int i, Continuation continuation) {
        super(i, continuation);
    }
}
