package app.network;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function3;

/**
 * Runs once each time the ethernet info flow completes, for any cause. Each run takes one from the
 * owner's pending count, which CounterResetCoroutine raised on start, and logs the completion. It
 * never suspends. kind is the lambda's number among the provider's flow steps.
 */
public final class RetryCoroutine extends Q4.i_2 implements Function3 {
    public final int kind;
    public final EthernetNetworkProvider owner;

    public RetryCoroutine(int kind, Continuation continuation, EthernetNetworkProvider ethernetNetworkProvider) {
        super(3, continuation);
        this.kind = kind;
        this.owner = ethernetNetworkProvider;
    }

    @Override
    public final Object invoke(Object collector, Object cause, Object continuation) {
        // A fresh instance is built for every call, so completions never share state.
        RetryCoroutine retryCoroutine = new RetryCoroutine(this.kind, (Continuation) continuation, this.owner);
        return retryCoroutine.q(Unit.INSTANCE);
    }

    @Override
    public final Object q(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        s2.h0_2.Z(result);
        this.owner.pendingCount.decrementAndGet();
        this.owner.logger.debug("Completed ethernet info flow");
        return Unit.INSTANCE;
    }
}
