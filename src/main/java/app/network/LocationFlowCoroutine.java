package app.network;

import app.devices.DeviceInfo;
import app.devices.SummaryDetail;
import java.util.Map;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import location2.AndroidLocationProvider;
import location2.LocationCriteria;
import org.slf4j.Logger;

/**
 * Written here: R8's step class that the finder screens construct as (3, null, kind) for a
 * combine and AndroidLocationProvider as (criteria, provider, null, 8) for a completion. Its
 * bodies are LocationFlowCoroutine.kt's: kind 2 filter, 3 summary, 4 log (distance), 5
 * hostLocation, 8 unsubscribed. first and second are the latest values of the two combined flows.
 */
public final class LocationFlowCoroutine extends Q4.i_2 implements Y4.o_2 {
    public final int kind;
    public Object first;
    public Object second;
    public final LocationCriteria criteria;
    public final AndroidLocationProvider provider;

    public LocationFlowCoroutine(int arity, Continuation continuation, int kind) {
        super(arity, continuation);
        this.kind = kind;
        this.criteria = null;
        this.provider = null;
    }

    public LocationFlowCoroutine(LocationCriteria criteria, AndroidLocationProvider provider, Continuation continuation, int kind) {
        super(3, continuation);
        this.kind = kind;
        this.criteria = criteria;
        this.provider = provider;
    }

    @Override
    public final Object invoke(Object first, Object second, Object continuation) {
        LocationFlowCoroutine step = kind == 8
                ? new LocationFlowCoroutine(criteria, provider, (Continuation) continuation, kind)
                : new LocationFlowCoroutine(3, (Continuation) continuation, kind);
        step.first = first;
        step.second = second;
        return step.q(Unit.INSTANCE);
    }

    @Override
    public final Object q(Object result) {
        ResultKt.throwOnFailure(result);
        switch (this.kind) {
            case 2:
                return LocationFlowCoroutineKt.filter((Map<String, DeviceInfo>) this.first, (String) this.second);
            case 3:
                return LocationFlowCoroutineKt.summary((SummaryDetail) this.first, (Triple<Double, Double, Double>) this.second);
            case 4:
                return LocationFlowCoroutineKt.log((Triple<Double, Double, Double>) this.first, (Pair<Double, Double>) this.second);
            case 8:
                LocationFlowCoroutineKt.unsubscribed(provider.locationFlow, (Logger) provider.logger.c, criteria);
                return Unit.INSTANCE;
            default:
                return LocationFlowCoroutineKt.hostLocation((SummaryDetail) this.first, (Pair<Double, Double>) this.second);
        }
    }
}
