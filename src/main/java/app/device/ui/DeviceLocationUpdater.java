/*
 * Coroutine step that reacts to the device screen state. It clears the loading flag when the state
 * no longer matches the captured one, starts a LocationUpdateTask for the device's location, and
 * writes a non-empty location into the stored DeviceEntry for deviceId. i builds a fresh copy
 * through o with the given completion and runs its q at once, so each call works on its own
 * instance sharing the same state holders.
 */
package app.device.ui;

import R.R0_2;
import R.W_2;

import androidx.lifecycle.Q_2;

import device.DeviceEntry;
import device.DeviceScreenState;

import java.util.Map;

import net.quaritor.talrovex.finddevice.models.DeviceData;

import s2.h0_2;

import app.devices2.DeviceStore;

import u6.g0_2;

import viewmodel.DeviceViewModel;
import viewmodel.LocationUpdateTask;

public final class DeviceLocationUpdater extends Q4.i_2 implements Y4.n_2 {
    public final DeviceScreenState uiState;
    public final W_2 deviceState;
    public final W_2 loading;
    public final DeviceViewModel viewModel;
    public final String deviceId;

    public DeviceLocationUpdater(DeviceScreenState uiState, W_2 deviceState, W_2 loading, DeviceViewModel viewModel, String deviceId, O4.c_2 completion) {
        super(2, completion);
        this.uiState = uiState;
        this.deviceState = deviceState;
        this.loading = loading;
        this.viewModel = viewModel;
        this.deviceId = deviceId;
    }

    @Override
    public final Object i(Object o1, Object o2) {
        r6.u_2 scope = (r6.u_2) o1;
        DeviceLocationUpdater updater = (DeviceLocationUpdater) o((O4.c_2) o2, scope);
        K4.u_2 unit = K4.u_2.a;
        updater.q(unit);
        return unit;
    }

    @Override
    public final O4.c_2 o(O4.c_2 completion, Object o1) {
        DeviceViewModel model = viewModel;
        String id = deviceId;
        return new DeviceLocationUpdater(uiState, deviceState, loading, model, id, completion);
    }

    @Override
    public final Object q(Object o1) {
        P4.a_2 suspended = P4.a_2.COROUTINE_SUSPENDED;
        h0_2.Z(o1);
        R0_2 state = this.deviceState;
        // loading is set to false only when Z4.k.a returns false for the current state value and
        // uiState; otherwise loading keeps its value.
        if (!Z4.k.a((DeviceScreenState) state.getValue(), uiState)) {
            Boolean value = Boolean.FALSE;
            loading.setValue(value);
        }
        DeviceData deviceData = ((DeviceScreenState) state.getValue()).deviceData;
        DeviceEntry updated = null;
        if (deviceData != null) {
            String loc = deviceData.getLoc();
            // The task starts for any non-null location, including a zero-length one, whereas the
            // store update below skips zero-length locations, so such a value launches the task
            // but changes no entry.
            if (loc != null) {
                DeviceViewModel model = viewModel;
                r6.x_2.s(Q_2.j(model), null, new LocationUpdateTask(loc, model, null), 3);
            }
        }
        // The state is read again here rather than reusing deviceData, so this block uses the
        // value present at this point.
        DeviceData deviceDataLoc = ((DeviceScreenState) state.getValue()).deviceData;
        if (deviceDataLoc != null) {
            String loc = deviceDataLoc.getLoc();
            if (loc != null) {
                if (loc.length() <= 0) {
                    loc = null;
                }
                // Copy a non-empty location into the stored entry for this device
                if (loc != null) {
                    g0_2 devices = DeviceStore.devicesFlow;
                    // The current entry is looked up by deviceId in the map held by
                    // DeviceStore.devicesState; when none exists, updated stays null and nothing
                    // is added, so only known devices change.
                    DeviceEntry entry = (DeviceEntry) ((Map) ((g0_2) DeviceStore.devicesState.b).getValue()).get(deviceId);
                    if (entry != null) {
                        updated = DeviceEntry.copy(entry, null, null, loc, 0, null, 119);
                    }
                    if (updated != null) {
                        DeviceStore.addDevice(updated);
                    }
                }
            }
        }
        return K4.u_2.a;
    }
}
