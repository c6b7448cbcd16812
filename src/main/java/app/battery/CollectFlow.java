/*
 * Flow that passes every upstream value through a NetworkStatusMapper wrapped around the
 * downstream collector and a WifiSignalRecorder. index selects the mapper mode: 0 gives mode 0,
 * and any other value gives mode 1.
 */
package app.battery;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class CollectFlow implements Flow {
    public final int index;
    public final Flow upstream;
    public final WifiSignalRecorder transform;

    public CollectFlow(Flow configFlow, WifiSignalRecorder recorder, int i) {
        this.index = i;
        this.upstream = configFlow;
        this.transform = recorder;
    }

    @Override
    public final Object collect(FlowCollector configFlowCollector, Continuation continuation) {
        switch (this.index) {
            case 0:
                Object outcome = this.upstream.collect(new NetworkStatusMapper(configFlowCollector, this.transform, 0), continuation);
                // A suspended collect is handed up unchanged so the caller suspends too; otherwise
                // the upstream's own return value is dropped and Unit is returned.
                return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : Unit.INSTANCE;
            default:
                Object outcome2 = this.upstream.collect(new NetworkStatusMapper(configFlowCollector, this.transform, 1), continuation);
                return outcome2 == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome2 : Unit.INSTANCE;
        }
    }
}
