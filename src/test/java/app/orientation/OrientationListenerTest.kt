package app.orientation

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import android.hardware.Sensor
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import kotlin.math.sin

@RunWith(RobolectricTestRunner::class)
class OrientationListenerTest {

    @Test
    fun rotationVectorGivesAzimuthInDegrees() {
        // A device turned 90 degrees about the vertical axis: quaternion (0, 0, sin 45°).
        val event = SensorEventBuilder.newBuilder(
            ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR),
            floatArrayOf(0f, 0f, sin(Math.toRadians(45.0)).toFloat()),
        ).build()
        OrientationState.listener.onSensorChanged(event)
        assertEquals(270f, OrientationState.azimuthState.value as Float, 0.01f)
    }
}
