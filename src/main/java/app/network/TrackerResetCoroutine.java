/*
 * Each run adds one to the Wi-Fi provider's subscriberCount and posts a NetworkMessageSupplier
 * built with 11 to its logger. invoke and o build a fresh instance for every call and discard the
 * collector, so the only state changed is on the shared provider. q never suspends, and invoke
 * returns Unit.
 */
package app.network;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

public final class TrackerResetCoroutine extends Q4.i_2 implements Function2 {
    public final WifiInfoProvider tracker;

    public TrackerResetCoroutine(WifiInfoProvider wifiInfoProvider, Continuation continuation) {
        super(2, continuation);
        this.tracker = wifiInfoProvider;
    }

    @Override
    public final Object invoke(Object collector, Object continuation) {
        u6.h_2 flowCollector = (u6.h_2) collector;
        TrackerResetCoroutine trackerResetCoroutine = (TrackerResetCoroutine) o((Continuation) continuation, flowCollector);
        Unit unit = Unit.INSTANCE;
        trackerResetCoroutine.q(unit);
        return unit;
    }

    @Override
    public final Continuation o(Continuation continuation, Object value) {
        return new TrackerResetCoroutine(this.tracker, continuation);
    }

    @Override
    public final Object q(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        s2.h0_2.Z(result);
        WifiInfoProvider wifiInfoProvider = this.tracker;
        wifiInfoProvider.subscriberCount.incrementAndGet();
        wifiInfoProvider.logger.post(new NetworkMessageSupplier(11));
        return Unit.INSTANCE;
    }
}
