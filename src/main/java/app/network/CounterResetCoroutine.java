/*
 * Both invoke and o create a fresh instance tied to the caller's continuation, so the counter this
 * touches lives on the shared EthernetNetworkProvider and not on this object. invoke ignores what
 * q returns and yields Unit itself.
 */
package app.network;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

/**
 * Runs once each time a collector starts. Each run adds one to the owner's pending count and logs
 * that the ethernet info flow started. It never suspends.
 */
public final class CounterResetCoroutine extends Q4.i_2 implements Function2 {
    public final EthernetNetworkProvider owner;

    public CounterResetCoroutine(EthernetNetworkProvider ethernetNetworkProvider, Continuation continuation) {
        super(2, continuation);
        this.owner = ethernetNetworkProvider;
    }

    @Override
    public final Object invoke(Object collector, Object continuation) {
        kotlinx.coroutines.flow.FlowCollector flowCollector = (kotlinx.coroutines.flow.FlowCollector) collector;
        // The collector argument is not kept; only the continuation is used.
        CounterResetCoroutine counterResetCoroutine = (CounterResetCoroutine) o((Continuation) continuation, flowCollector);
        Unit unit = Unit.INSTANCE;
        counterResetCoroutine.q(unit);
        return unit;
    }

    @Override
    public final Continuation o(Continuation continuation, Object value) {
        return new CounterResetCoroutine(this.owner, continuation);
    }

    @Override
    public final Object q(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        s2.h0_2.Z(result);
        EthernetNetworkProvider ethernetNetworkProvider = this.owner;
        // The count is kept on the provider and shared by every collector, so two started
        // collectors raise it by two.
        ethernetNetworkProvider.pendingCount.incrementAndGet();
        ethernetNetworkProvider.logger.debug("Started ethernet info flow");
        return Unit.INSTANCE;
    }
}
