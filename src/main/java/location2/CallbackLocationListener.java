/*
 * Forwards each platform location update to the producer of a location flow, as a LocationReport
 * wrapping a copy of the Location.
 */
package location2;

import android.location.Location;
import android.location.LocationListener;

import kotlin.jvm.internal.Intrinsics;

import org.slf4j.Logger;

public final class CallbackLocationListener implements LocationListener {
    public final t6.v_2 callback;
    public final AndroidLocationProvider owner;

    public CallbackLocationListener(AndroidLocationProvider androidLocationProvider, t6.v_2 producer) {
        owner = androidLocationProvider;
        callback = producer;
    }

    @Override
    public final void onLocationChanged(Location location) {
        Logger logger = (Logger) owner.logger.c;
        if (logger.isDebugEnabled()) {
            logger.debug("Location received by " + owner.getName() + ": " + location);
        }

        // A null location fails here, after the debug log, and is not forwarded.
        Intrinsics.checkNotNull(location);

        ((t6.u_2) callback).n(new LocationReport(new Location(location)));
    }
}
