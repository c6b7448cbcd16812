/*
 * Flow-start action that logs at info level, prefixed with the provider's tag, that location
 * sharing has started. The fused provider's constructor attaches it through OnStartFlow to its
 * shared upstream, so it runs when that upstream begins to be collected.
 */
package app.location;

import org.slf4j.Logger;

import base.Unit;

import coroutines.Continuation;

import flow.FlowCollector;

import functions.Function2;

import helpers.PrefsHolder;

import impl.ContinuationImpl;

import intrinsics.CoroutineSingletons;

import logging.LoggerHolder;

public final class FusedLogStartedContinuation extends ContinuationImpl implements Function2 {
    public final FusedLocationProvider provider;

    public FusedLogStartedContinuation(FusedLocationProvider fusedLocationProvider, Continuation continuation) {
        super(2, continuation);
        this.provider = fusedLocationProvider;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        FlowCollector collector = (FlowCollector) obj;
        // Each invocation runs a fresh copy, so the template built with a null continuation is
        // never resumed itself.
        FusedLogStartedContinuation cont = (FusedLogStartedContinuation) create((Continuation) obj2, collector);
        Unit unit = Unit.INSTANCE;
        cont.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new FusedLogStartedContinuation(this.provider, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        PrefsHolder.throwOnFailure(obj);
        FusedLocationProvider provider = this.provider;
        LoggerHolder logger = provider.logger;
        // Checked first so the message string is built only when info is enabled.
        if (((Logger) logger.delegate).isInfoEnabled()) {
            ((Logger) logger.delegate).info(provider.tag + " Started location sharing");
        }
        return Unit.INSTANCE;
    }
}
