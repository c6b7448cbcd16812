// Stands for androidx.core.location.LocationManagerCompat (R8 name B1.i_2): o = isLocationEnabled.
package B1;

import android.location.LocationManager;

import androidx.core.location.LocationManagerCompat;

public final class i_2 {
    private i_2() {
    }

    public static boolean o(LocationManager locationManager) {
        return LocationManagerCompat.isLocationEnabled(locationManager);
    }
}
