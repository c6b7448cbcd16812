package location2;

import android.location.LocationManager;

import java.util.List;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.flow.FlowKt;

// kind 0 yields the system LocationManager, any other kind the flow of active criteria
public final class LazyLocationSource implements Function0 {

    public final int kind;

    public final AndroidLocationProvider owner;

    public LazyLocationSource(AndroidLocationProvider androidLocationProvider, int i) {
        this.kind = i;
        this.owner = androidLocationProvider;
    }

    @Override
    public final Object invoke() {
        // Each call builds a new object. Kind 1 reads owner.locationFlow, so that field must be
        // set before this runs.
        switch (kind) {
            case 0:
                return (LocationManager) this.owner.context.getSystemService(LocationManager.class);
            default:
                AndroidLocationProvider androidLocationProvider = this.owner;

                // The best of the active criteria (pickBestCriteria), 300 ms after the list last
                // changed.
                u6.g_2 flowSource = u6.n_2.l(FlowKt.map(
                        u6.n_2.j(androidLocationProvider.locationFlow, 300L),
                        (list, continuation) -> LocationUtils.pickBestCriteria((List<LocationCriteria>) list)));

                // Every criteria value that reaches the dispatcher is logged through this step.
                CurrentCriteriaLogger criteriaLogger = new CurrentCriteriaLogger(androidLocationProvider, null);

                return u6.g_2.of(FlowKt.onEach(flowSource, criteriaLogger));
        }
    }
}
