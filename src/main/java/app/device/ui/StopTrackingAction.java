/*
 * Click handler that reads the selected device id from the query state each time it runs, and does
 * nothing while that id is null.
 */
package app.device.ui;

import R.MutableState;
import K4.Unit;
import V1.NavController;
import app.devices2.DeviceStore;
import u6.g0_2;

// Removes the selected device from DeviceStore when a stop was requested,
// otherwise opens the stop screen for it.

public final class StopTrackingAction implements Y4.a_2 {

    public final MutableState query;

    /**
     * This is fixed at construction, so one instance always takes the same branch.
     */
    public final boolean stopRequested;

    public final NavController navigator;

    public StopTrackingAction(MutableState mutableState, boolean stopRequested, NavController nav) {
        this.query = mutableState;
        this.stopRequested = stopRequested;
        this.navigator = nav;
    }

    @Override
    public final Object a() {
        MutableState queryState = this.query;
        String str = (String) queryState.getValue();
        if (str != null) {
            if (this.stopRequested) {
                g0_2 mutableStateFlow = DeviceStore.devicesFlow;
                DeviceStore.removeDevice(str);
                // Clearing the selection after removal makes a second click do nothing, because
                // the null check above then fails.
                queryState.setValue(null);
            } else {
                NavController navController = this.navigator;
                // For example, id "42" leads to a route that Z6.a_2.u builds from
                // send_screen/STOP/ and 42.
                String strFormat = Z6.a_2.u("send_screen/STOP/", (String) queryState.getValue());
                NavController.i(navController, strFormat, null, 6);
            }
        }
        return Unit.INSTANCE;
    }
}
