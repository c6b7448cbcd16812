/*
 * Location listener for a one-shot request. On the first update it unregisters the listener stored
 * in listenerHolder, then resumes the waiting continuation with a LocationReport built from a copy
 * of the Location.
 */
package location2;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import kotlin.jvm.internal.Intrinsics;

public final class SingleUpdateListener implements LocationListener {
    public final AndroidLocationProvider owner;
    public final p6.g_2 listenerHolder;
    public final r6.h_2 continuation;

    public SingleUpdateListener(AndroidLocationProvider owner, p6.g_2 listenerHolder, r6.h_2 continuation) {
        this.owner = owner;
        this.listenerHolder = listenerHolder;
        this.continuation = continuation;
    }

    @Override
    public final void onLocationChanged(Location location) {
        Intrinsics.checkNotNullParameter(location, "location");

        LocationManager locationManager = owner.getLocationManager();
        Object objListener = listenerHolder.c;
        // The holder must be filled before any update arrives; otherwise an uninitialized-property
        // error is thrown and the update is lost.
        if (objListener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listener");
            throw null;
        }
        // Unregistering comes first, so no further callbacks arrive for this single request.
        locationManager.removeUpdates((LocationListener) objListener);

        r6.h_2 currentContinuation = this.continuation;
        if (currentContinuation.w()) {
            currentContinuation.f(new LocationReport(new Location(location)));
        }

    }
}
