/*
 * Shares two states with the screen: the store's devices state wrapped in a SessionFlow, and a
 * location flow that stays null until LocationFetcher publishes a latitude-longitude pair.
 */
package app.finder;

import androidx.lifecycle.ViewModel;
import app.devices2.DeviceStore;
import lib.flow.FlowFactory;
import lib.flow.MutableStateFlow;
import lib.flow.SessionFlow;

public final class SharedStateViewModel extends ViewModel {
    public final MutableStateFlow locationFlow = FlowFactory.mutableStateFlow((Object) null);
    public final SessionFlow locationStateFlow;
    public final SessionFlow mapState;

    public SharedStateViewModel() {
        this.mapState = new SessionFlow(DeviceStore.INSTANCE.getDevicesState());
        // Wraps the same locationFlow, so writes to it are visible through this flow.
        this.locationStateFlow = new SessionFlow(this.locationFlow);
    }
}
