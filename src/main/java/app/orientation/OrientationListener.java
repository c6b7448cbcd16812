/*
 * Each sensor reading, treated as a rotation vector, is turned into a rotation matrix and then
 * into orientation angles. The azimuth is published in degrees to OrientationState.azimuth. All
 * intermediate results go into OrientationState's shared static arrays, so every instance writes
 * the same buffers.
 */
package app.orientation;

import Z4.k;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import u6.g0_2;

public final class OrientationListener implements SensorEventListener {
    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
    
    @Override
    public final void onSensorChanged(SensorEvent event) {
        k.f(event, "event");
        SensorManager.getRotationMatrixFromVector(OrientationState.rotationMatrix, event.values);
        // Axis arguments 1 and 2 are SensorManager.AXIS_X and AXIS_Y, so the remapped matrix keeps
        // the device axes unchanged.
        SensorManager.remapCoordinateSystem(OrientationState.rotationMatrix, 1, 2, OrientationState.remappedMatrix);
        SensorManager.getOrientation(OrientationState.remappedMatrix, OrientationState.orientationAngles);
        g0_2 azimuthFlow = OrientationState.azimuth;
        // azimuth in degrees, normalised to [0, 360)
        float azimuth = (float) (Math.toDegrees(OrientationState.orientationAngles[0]) + 360) % 360;
        azimuthFlow.k(null, azimuth);
    }
}
