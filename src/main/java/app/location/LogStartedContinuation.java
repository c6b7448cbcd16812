/*
 * Flow-start action that logs at info level, prefixed with the provider's name, that location
 * sharing has started. The provider's constructor attaches it through OnStartFlow to the shared
 * upstream, so it runs when that upstream starts being collected.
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

public final class LogStartedContinuation extends ContinuationImpl implements Function2 {
    public final MobiControlLocationProvider provider;

    public LogStartedContinuation(MobiControlLocationProvider mobiControlLocationProvider, Continuation continuation) {
        super(2, continuation);
        this.provider = mobiControlLocationProvider;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        FlowCollector collector = (FlowCollector) obj;
        // Each invocation runs a fresh copy, so the template instance built with a null
        // continuation is never itself resumed.
        LogStartedContinuation cont = (LogStartedContinuation) create((Continuation) obj2, collector);
        Unit unit = Unit.INSTANCE;
        cont.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new LogStartedContinuation(this.provider, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        PrefsHolder.throwOnFailure(obj);
        MobiControlLocationProvider provider = this.provider;
        LoggerHolder logger = provider.logger;
        // Checked first so the concatenated message is built only when info is enabled.
        if (((Logger) logger.delegate).isInfoEnabled()) {
            ((Logger) logger.delegate).info(provider.name + " Started location sharing");
        }
        return Unit.INSTANCE;
    }
}
