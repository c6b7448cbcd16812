/*
 * Completes a suspended one-shot location request with the Location it receives, wrapped in a
 * LocationReport, or with null when no location was found.
 */
package location2;

import android.location.Location;

import java.util.function.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class LocationConsumer implements Consumer<Location> {
    public final r6.h_2 result;
    public final AndroidLocationProvider owner;

    public LocationConsumer(r6.h_2 cancellableContinuation, AndroidLocationProvider androidLocationProvider) {
        result = cancellableContinuation;
        owner = androidLocationProvider;
    }

    @Override
    public final void accept(Location obj) {
        Location location = (Location) obj;
        r6.h_2 cancellableContinuation = result;
        if (cancellableContinuation.w()) {
            // A null location is delivered as a null report.
            if (location == null) {
                cancellableContinuation.f(null);
                return;
            }
            Intrinsics.checkNotNull(location);
            owner.getClass();
            // The Location is copied so the report does not share the instance that was passed in.
            cancellableContinuation.f(new LocationReport(new Location(location)));
        }
    }
}
