/*
 * Runs as a suspendable job that publishes the last known position to a MapViewModel. h builds a
 * fresh job bound to the given continuation through o and then runs its body, q. q reads
 * LocationTracker once and writes a latitude and longitude pair into viewModel.locationState.
 */
package app.map;

import K4.u_2;
import android.location.Location;
import location.LocationTracker;
import r6.x_2;
import s2.h0_2;

public final class LocationUpdateJob extends Q4.i_2 implements Y4.n_2 {
    public final MapViewModel viewModel;

    public LocationUpdateJob(MapViewModel viewModel, O4.c_2 continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Object h(Object o, Object o2) {
        return ((LocationUpdateJob) o((O4.c_2) o2, (x_2) o)).q(u_2.a);
    }

    @Override
    public final O4.c_2 o(O4.c_2 continuation, Object o) {
        return new LocationUpdateJob(viewModel, continuation);
    }

    @Override
    public final Object q(Object object) {
        P4.a_2 coroutines = P4.a_2.COROUTINE_SUSPENDED;
        h0_2.Z(object);

        Location location = LocationTracker.getInstance().getLocation();
        // With no known location nothing is written, so locationState keeps whatever value it held
        // before.
        if (location != null) {
            // Publishes the current position as a (latitude, longitude) pair
            viewModel.locationState.k(
                null,
                new K4.i_2((Double) location.getLatitude(), (Double) location.getLongitude())
            );
        }

        return u_2.a;
    }
}
