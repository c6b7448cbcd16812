/*
 * Runs one of three actions chosen by kind, reading its inputs from three untyped slots. Kind 0
 * registers a network callback, kind 1 chooses a screen for a device by MAC, and any other kind
 * builds a BLE scan log line.
 */
package app.network;

import app.devices.DeviceInfo;
import tracking.DeviceTracker;
import viewmodel.DeviceViewModel;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;

public final class TrackingSupplier implements Y4.a_2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public TrackingSupplier(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object a() {
        // Kinds 0 and 1 return this unit value; only the default kind returns a string.
        K4.u_2 u = K4.u_2.a;
        switch (kind) {
            case 0:
                y6.e_2 defaultDispatcher = r6.F_2.a;
                s6.d_2 mainDispatcher = w6.m_2.a.x;
                ConnectionProvider connectionProvider = (ConnectionProvider) second;
                DefaultNetworkCallback callback = (DefaultNetworkCallback) third;
                CallbackRegistrationCoroutine registration = new CallbackRegistrationCoroutine(connectionProvider, callback, null);
                // first must be the producer scope; the registration coroutine is passed to
                // r6.x_2.s together with the main dispatcher.
                r6.x_2.s((t6.v_2) first, mainDispatcher, registration, 2);
                break;
            case 1:
                u6.g0_2 devicesState = DeviceTracker.devicesState;
                String mac = (String) first;
                DeviceInfo deviceInfo = DeviceTracker.findDevice(mac);
                V1.y_2 y_2Var = (V1.y_2) third;
                // A device that is unknown, or known but not tracked, takes the send route; only a
                // tracked device starts tracking and uses "track_screen/" plus the MAC.
                if (deviceInfo != null && deviceInfo.tracked) {
                    ((DeviceViewModel) second).trackingModel.track(mac);
                    V1.y_2.i(y_2Var, "track_screen/".concat(mac), null, 6);
                } else {
                    V1.y_2.i(y_2Var, "send_screen/BEGIN/".concat(mac), null, 6);
                }
                break;
            default:
                BluetoothDevice bluetoothDevice = (BluetoothDevice) first;
                // A null device puts "null" in the log line for both name and address, for example
                // "BleScanner: scan: null, null, -60, " followed by third.
                String name = bluetoothDevice != null ? bluetoothDevice.getName() : null;
                String address = bluetoothDevice != null ? bluetoothDevice.getAddress() : null;
                int rssi = ((ScanResult) second).getRssi();
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("BleScanner: scan: ");
                stringBuilder.append(name);
                stringBuilder.append(", ");
                stringBuilder.append(address);
                stringBuilder.append(", ");
                stringBuilder.append(rssi);
                stringBuilder.append(", ");
                stringBuilder.append((String) third);
                return stringBuilder.toString();
        }
        return u;
    }
}
