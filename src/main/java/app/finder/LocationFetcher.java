/*
 * Reads the last known location and, if there is one, publishes its latitude and longitude as a
 * pair into SharedStateViewModel's locationFlow. invoke makes a fresh copy through create and runs
 * invokeSuspend straight away, returning Unit.
 */
package app.finder;

import android.location.Location;
import lib.base.TableDefinition;
import lib.base.Unit;
import lib.concurrent.TaskScope;
import lib.coroutines.Continuation;
import lib.functions.SuspendFunction2;
import lib.suspend.SuspendLambda;
import location2.LocationManager2;
import location2.LocationReport;
import support.ResultChecks;

public final class LocationFetcher extends SuspendLambda implements SuspendFunction2 {
    public final SharedStateViewModel viewModel;

    public LocationFetcher(SharedStateViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        TaskScope scope = (TaskScope) value;
        // create ignores the scope argument; only the view model carries over to the copy.
        LocationFetcher fetcher = (LocationFetcher) this.create((Continuation) continuation, scope);
        Unit unit = Unit.INSTANCE;
        fetcher.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Continuation continuation, Object value) {
        return new LocationFetcher(this.viewModel, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultChecks.throwOnFailure(result);
        LocationReport last = LocationManager2.INSTANCE.getLastLocation();
        Location location = last == null ? null : last.location;
        // With no location nothing is written, so the flow keeps its previous value, which is null
        // before the first fix.
        if (location != null) {
            // Latitude goes first and longitude second.
            TableDefinition coordinates = new TableDefinition(location.getLatitude(), location.getLongitude());
            MutableStateFlowHolder.publish(this.viewModel, coordinates);
        }

        return Unit.INSTANCE;
    }

    /** Writes the current position into the shared location flow. */
    private static final class MutableStateFlowHolder {
        private static void publish(SharedStateViewModel viewModel, TableDefinition coordinates) {
            viewModel.locationFlow.updateState(null, coordinates);
        }
    }
}
