/*
 * Static state shared with OrientationListener: the matrix and angle buffers it fills and the
 * azimuth holder it publishes to. The static initializer starts the azimuth at 0.0 and wraps that
 * holder in S_2. It also creates a single listener instance. The sensorManager and sensor fields
 * are mutable and stay null until assigned.
 */
package app.orientation;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import u6.S_2;
import u6.g0_2;
import u6.n_2;

public abstract class OrientationState {
    public static final float[] rotationMatrix = new float[9];
    public static final float[] remappedMatrix = new float[9];
    public static final float[] orientationAngles = new float[3];
    public static final g0_2 azimuth;
    public static final S_2 azimuthState;
    public static final OrientationListener listener;
    public static SensorManager sensorManager;
    public static Sensor sensor;
    
    static {
        azimuth = n_2.c(0.0F);
        azimuthState = new S_2(azimuth);
        listener = new OrientationListener();
    }
}
