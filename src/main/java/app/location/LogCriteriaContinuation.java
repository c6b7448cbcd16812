/*
 * Coroutine body run for each LocationCriteria value. invoke makes a copy through create that
 * holds the value, and that copy logs it at info level through the owning provider's logger. Every
 * copy shares the same provider, while each copy keeps its own criteria.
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

public final class LogCriteriaContinuation extends ContinuationImpl implements Function2 {
    /**
     * Set only by create; held as Object and cast back to LocationCriteria in invokeSuspend.
     */
    public Object criteria;
    public final MobiControlLocationProvider provider;

    public LogCriteriaContinuation(MobiControlLocationProvider mobiControlLocationProvider, Continuation continuation) {
        super(2, continuation);
        this.provider = mobiControlLocationProvider;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LocationCriteria criteria = (LocationCriteria) obj;
        LogCriteriaContinuation cont = (LogCriteriaContinuation) create((Continuation) obj2, criteria);
        Unit unit = Unit.INSTANCE;
        cont.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        // The copy gets the same provider, and this instance's own criteria stay untouched.
        LogCriteriaContinuation copy = new LogCriteriaContinuation(this.provider, continuation);
        copy.criteria = obj;
        return copy;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        PrefsHolder.throwOnFailure(obj);
        LocationCriteria criteria = (LocationCriteria) this.criteria;
        LoggerHolder logger = this.provider.logger;
        // The level check comes first so the message string is built only when info logging is on.
        if (((Logger) logger.delegate).isInfoEnabled()) {
            ((Logger) logger.delegate).info("currently used location criteria: " + criteria);
        }
        return Unit.INSTANCE;
    }
}
