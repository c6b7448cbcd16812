/*
 * Groups the map state reference, a PollingViewModel, and deviceLocation, which starts as null and
 * is written by DistanceJob; deviceLocationFlow is the same object.
 */
package app.map;

import androidx.lifecycle.ViewModel;
import state.BluetoothStateSource;
import u6.T_2;
import u6.h0_2;

public final class LocationViewModel extends ViewModel  {
    public final T_2 sourceState = BluetoothStateSource.mapState;

    public final PollingViewModel poller = new PollingViewModel(0);

    public final h0_2 deviceLocation;
    public final h0_2 deviceLocationFlow;

    public LocationViewModel() {
        this.deviceLocation = u6.o_2.c((Object) null);
        this.deviceLocationFlow = deviceLocation;
    }
}
