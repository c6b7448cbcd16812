/*
 * Flow-start action that registers one subscriber of the fused provider. When collection begins,
 * it adds the subscriber's criteria to the provider's shared state list, which ProviderFactory's
 * source reads with a debounce, and then logs the subscription. getLocationFlow attaches a new one
 * to every flow it returns.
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

public final class FusedSubscribeContinuation extends ContinuationImpl implements Function2 {
    public final LocationCriteria criteria;
    public final FusedLocationProvider provider;


    /**
     * The parameter order differs from the stored order: the provider comes before the criteria.
     */
    public FusedSubscribeContinuation(Continuation continuation, FusedLocationProvider fusedLocationProvider, LocationCriteria request) {
        super(2, continuation);
        this.criteria = request;
        this.provider = fusedLocationProvider;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        FlowCollector collector = (FlowCollector) obj;
        FusedSubscribeContinuation cont =
                (FusedSubscribeContinuation) create((Continuation) obj2, collector);

        Unit unit = Unit.INSTANCE;
        cont.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        // Copies reuse the same provider and criteria and ignore the collector.
        return new FusedSubscribeContinuation(
                continuation, this.provider, this.criteria
        );
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        PrefsHolder.throwOnFailure(obj);

        FusedLocationProvider provider = this.provider;
        LocationCriteria criteria = this.criteria;

        // Null criteria leave state unchanged but are still logged, as null.
        if (criteria != null) {
            Deferred stateFlow = provider.state;

            Object value;
            // Retry until the criteria list is swapped without a concurrent change
            do {
                value = stateFlow.getValue();
            } while (!stateFlow.compareAndSet(value, ListKt.withElement(criteria, (List) value)));
        }

        LoggerHolder logger = provider.logger;

        // The level check avoids building the message when info logging is off.
        if (((Logger) logger.delegate).isInfoEnabled()) {
            ((Logger) logger.delegate).info(
                    "Subscribed for location with criteria: " + criteria
            );
        }

        return Unit.INSTANCE;
    }
}
