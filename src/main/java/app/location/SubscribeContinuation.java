/*
 * Flow-start action that registers one subscriber. When collection begins, it adds the
 * subscriber's criteria to the provider's shared state list and logs the subscription.
 * getLocationFlow attaches a new one of these to every flow it returns.
 */
package app.location;

import java.util.List;

import org.slf4j.Logger;

import base.Unit;

import collections.ListKt;

import coroutines.Continuation;

import flow.Deferred;
import flow.FlowCollector;

import functions.Function2;

import helpers.PrefsHolder;

import impl.ContinuationImpl;

import intrinsics.CoroutineSingletons;

import logging.LoggerHolder;

public final class SubscribeContinuation extends ContinuationImpl implements Function2 {
    public final LocationCriteria criteria;
    public final MobiControlLocationProvider provider;

    public SubscribeContinuation(Continuation continuation, LocationCriteria flags, MobiControlLocationProvider locationProvider) {
        super(2, continuation);
        this.criteria = flags;
        this.provider = locationProvider;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        FlowCollector collector = (FlowCollector) obj;
        SubscribeContinuation cont = (SubscribeContinuation) create((Continuation) obj2, collector);
        Unit unit = Unit.INSTANCE;
        cont.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        // Copies keep the same criteria and provider; the collector argument is not stored.
        return new SubscribeContinuation(continuation, this.criteria, this.provider);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        PrefsHolder.throwOnFailure(obj);
        MobiControlLocationProvider locationProvider = this.provider;
        LocationCriteria criteria = this.criteria;
        // Null criteria add nothing to state, but the log line below still runs and prints null.
        if (criteria != null) {
            Deferred stateFlow = locationProvider.state;
            Object value;
            // Retry until the criteria list is swapped without a concurrent change
            do {
                value = stateFlow.getValue();
            } while (!stateFlow.compareAndSet(value, ListKt.withElement(criteria, (List) value)));
        }
        LoggerHolder logger = locationProvider.logger;
        // The check keeps the message from being built when info logging is off.
        if (((Logger) logger.delegate).isInfoEnabled()) {
            ((Logger) logger.delegate).info("Subscribed for location with criteria: " + criteria);
        }
        return Unit.INSTANCE;
    }
}
