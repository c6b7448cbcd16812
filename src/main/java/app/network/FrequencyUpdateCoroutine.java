/*
 * Copies each received signal level into the cellular provider's lastSignalLevel. invoke unboxes
 * the level, o builds a new instance that carries it in value, and q writes it with set without
 * suspending. With concurrent emissions, each run overwrites the slot, so the last write wins.
 */
package app.network;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

public final class FrequencyUpdateCoroutine extends Q4.i_2 implements Function2 {
    /**
     * The level for this run, copied in by o before q reads it.
     */
    public int value;
    public final CellularNetworkProvider monitor;

    public FrequencyUpdateCoroutine(CellularNetworkProvider cellularNetworkProvider, Continuation continuation) {
        super(2, continuation);
        this.monitor = cellularNetworkProvider;
    }

    @Override
    public final Object invoke(Object level, Object continuation) {
        int intValue = ((Number) level).intValue();
        FrequencyUpdateCoroutine frequencyUpdateCoroutine = (FrequencyUpdateCoroutine) o((Continuation) continuation, Integer.valueOf(intValue));
        Unit unit = Unit.INSTANCE;
        frequencyUpdateCoroutine.q(unit);
        return unit;
    }

    @Override
    public final Continuation o(Continuation continuation, Object level) {
        FrequencyUpdateCoroutine frequencyUpdateCoroutine = new FrequencyUpdateCoroutine(this.monitor, continuation);
        frequencyUpdateCoroutine.value = ((Number) level).intValue();
        return frequencyUpdateCoroutine;
    }

    @Override
    public final Object q(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        s2.h0_2.Z(result);
        this.monitor.lastSignalLevel.set(this.value);
        return Unit.INSTANCE;
    }
}
