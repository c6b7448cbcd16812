package app.device.ui;

import K4.Unit;
import V1.NavController;
import app.devices2.DeviceStateStore;
import u6.g0_2;

// Kind 0 navigates back; any other kind resets the device state to an empty map
// and opens the filter screen.

public final class NavigateAction implements Y4.a_2 {

    public final int kind;

    public final NavController navigator;

    /**
     * Only kind 0 differs. Every nonzero kind behaves alike.
     */
    public NavigateAction(NavController nav, int kind) {
        this.kind = kind;
        this.navigator = nav;
    }

    @Override
    public final Object a() {
        Unit unit = Unit.INSTANCE;
        NavController navController = this.navigator;
        switch (this.kind) {
            case 0:
                navController.j();
                return unit;
            default:
                g0_2 mutableStateFlow = DeviceStateStore.devicesState;
                L4.z_2 emptyMap = L4.z_2.b;
                // The device state is already empty when navigation to the filter screen starts.
                mutableStateFlow.k(null, emptyMap);
                NavController.i(navController, "filter_screen", null, 6);
                return unit;
        }
    }
}
