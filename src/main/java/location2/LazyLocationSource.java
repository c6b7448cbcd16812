package location2;

import android.location.LocationManager;

import app.network.ChangeMapper;
import app.sensor.FlowDispatcher;

import kotlin.jvm.functions.Function0;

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

                u6.g_2 flowSource = u6.n_2.l(new ChangeMapper(
                        u6.n_2.j(androidLocationProvider.locationFlow, 300L),
                        7));

                // Every criteria value that reaches the dispatcher is logged through this step.
                CurrentCriteriaLogger criteriaLogger = new CurrentCriteriaLogger(androidLocationProvider, null);

                return new FlowDispatcher(flowSource, 4, criteriaLogger);
        }
    }
}
