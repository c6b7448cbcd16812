/*
 * Dispose handler whose kind decides whether anything happens. Kind 0 relies on OrientationState's
 * static sensorManager, listener and sensor having been set before dispose runs.
 */
package app.device.ui;

import R.D_2;
import android.hardware.SensorManager;
import app.orientation.OrientationState;

// Unregisters the orientation sensor listener when disposed (kind 0 only).
public final class SensorListenerDisposer implements D_2 {

    public final int kind;

    public SensorListenerDisposer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void dispose() {
        switch (kind) {
            case 0:
                SensorManager current = OrientationState.sensorManager;
                SensorManager sensorManager = OrientationState.sensorManager;
                // A null sensorManager is passed to Z4.k.j with the field name, followed by throw
                // null, so dispose ends in an exception rather than skipping.
                if (sensorManager == null) {
                    Z4.k.j("sensorManager");
                    throw null;
                }
                // Unregisters the listener for that one sensor only.
                sensorManager.unregisterListener(OrientationState.listener, OrientationState.sensor);
                return;
            default:
                return;
        }
    }

    private final void resetOne() {
    }

    private final void resetTwo() {
    }
}
