/*
 * Holds the map screen's location state: locationState starts at null, LocationUpdateJob writes
 * pairs into it, and locationStateFlow wraps that same object.
 */
package app.map;

import androidx.lifecycle.ViewModel;
import state.BluetoothStateSource;
import u6.T_2;
import u6.h0_2;

public final class MapViewModel extends ViewModel {

    public final T_2 sharedState = BluetoothStateSource.sharedState;

    public final h0_2 locationState;

    public final T_2 locationStateFlow;

    public MapViewModel() {
        locationState = u6.o_2.c((Object) null);
        locationStateFlow = new T_2(locationState);
    }
}
