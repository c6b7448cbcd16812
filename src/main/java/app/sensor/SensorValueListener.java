/*
 * Hands each sensor reading's value array to a producer and ignores accuracy changes.
 */
package app.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import app.coroutine.u_2;
import app.coroutine.v_2;

public final class SensorValueListener implements SensorEventListener {
    public final v_2 $value;

    public SensorValueListener(v_2 producer) {
        this.$value = producer;
    }

    @Override // android.hardware.SensorEventListener
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override // android.hardware.SensorEventListener
    public final void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        // Events without a values array are dropped and never reach the producer.
        if (values == null) {
            return;
        }
        // The producer must be a u_2, or the cast throws; the event's own array is passed on, not
        // a copy.
        v_2 producer = $value;
        ((u_2) producer).e.n(values);
    }
}
