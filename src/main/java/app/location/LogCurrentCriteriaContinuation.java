/*
 * Coroutine body used by the fused provider's source flow. For each LocationCriteria value, it
 * makes a copy through create that holds the value, and the copy logs it at info level through the
 * provider's logger. The value is only logged, never changed.
 */
package app.location;

import org.slf4j.Logger;

import base.Unit;

import coroutines.Continuation;

import functions.Function2;

import helpers.PrefsHolder;

import impl.ContinuationImpl;

import intrinsics.CoroutineSingletons;

import logging.LoggerHolder;

public final class LogCurrentCriteriaContinuation extends ContinuationImpl implements Function2 {
    /**
     * Set only by create; the template built in ProviderFactory keeps null here.
     */
    public Object criteria;
    public final FusedLocationProvider provider;

    public LogCurrentCriteriaContinuation(FusedLocationProvider fusedLocationProvider, Continuation continuation) {
        super(2, continuation);
        this.provider = fusedLocationProvider;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LocationCriteria criteria = (LocationCriteria) obj;
        LogCurrentCriteriaContinuation cont = (LogCurrentCriteriaContinuation) create((Continuation) obj2, criteria);
        Unit unit = Unit.INSTANCE;
        cont.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        // The copy shares the provider, so every copy logs through the same logger.
        LogCurrentCriteriaContinuation copy = new LogCurrentCriteriaContinuation(this.provider, continuation);
        copy.criteria = obj;
        return copy;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        PrefsHolder.throwOnFailure(obj);
        LocationCriteria criteria = (LocationCriteria) this.criteria;
        LoggerHolder logger = this.provider.logger;
        // Checked first so the string concatenation runs only when info logging is on.
        if (((Logger) logger.delegate).isInfoEnabled()) {
            ((Logger) logger.delegate).info("currently used location criteria: " + criteria);
        }
        return Unit.INSTANCE;
    }
}
