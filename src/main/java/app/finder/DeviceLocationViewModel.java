/*
 * Holds the state for a device-location screen: a tracking view model, the store's settings state
 * wrapped in a SessionFlow, and a nullable distance flow that DistanceCalcCoroutine fills.
 */
package app.finder;

import androidx.lifecycle.ViewModel;
import app.devices2.DeviceStore;
import lib.flow.FlowFactory;
import lib.flow.MutableStateFlow;
import lib.flow.SessionFlow;

public final class DeviceLocationViewModel extends ViewModel {
    public final MutableStateFlow distanceFlow;
    public final MutableStateFlow distance;
    public final SessionFlow sharedState;
    public final LocationTrackingViewModel trackingModel;

    public DeviceLocationViewModel() {
        super();
        this.trackingModel = new LocationTrackingViewModel(0);
        this.sharedState = new SessionFlow(DeviceStore.INSTANCE.getSettingsState());
        // Null means no distance is known yet, or the last input could not be used.
        this.distanceFlow = FlowFactory.mutableStateFlow((Object) null);
        // This is the same flow object as distanceFlow, exposed under a second name.
        this.distance = this.distanceFlow;
    }
}
