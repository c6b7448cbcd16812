/*
 * Both invoke and o create a new instance bound to the caller's continuation and drop the
 * collector, so the only state changed is on the shared provider. invoke discards q's result and
 * returns Unit itself.
 */
package app.network;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

/**
 * Runs once each time a collector starts. Each run adds one to the provider's active listener
 * count and logs that the cellular info flow started. It never suspends.
 */
public final class MonitorResetCoroutine extends Q4.i_2 implements Function2 {
    public final CellularNetworkProvider monitor;

    public MonitorResetCoroutine(CellularNetworkProvider cellularNetworkProvider, Continuation continuation) {
        super(2, continuation);
        this.monitor = cellularNetworkProvider;
    }

    @Override
    public final Object invoke(Object collector, Object continuation) {
        kotlinx.coroutines.flow.FlowCollector flowCollector = (kotlinx.coroutines.flow.FlowCollector) collector;
        MonitorResetCoroutine monitorResetCoroutine = (MonitorResetCoroutine) o((Continuation) continuation, flowCollector);
        Unit unit = Unit.INSTANCE;
        monitorResetCoroutine.q(unit);
        return unit;
    }

    @Override
    public final Continuation o(Continuation continuation, Object value) {
        return new MonitorResetCoroutine(this.monitor, continuation);
    }

    @Override
    public final Object q(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        s2.h0_2.Z(result);
        CellularNetworkProvider cellularNetworkProvider = this.monitor;
        // Shared by every collector, so after two collectors have started the count has risen by
        // two.
        cellularNetworkProvider.activeListenerCount.incrementAndGet();
        cellularNetworkProvider.logWrapper.debug("Started cellular info flow");
        return Unit.INSTANCE;
    }
}
