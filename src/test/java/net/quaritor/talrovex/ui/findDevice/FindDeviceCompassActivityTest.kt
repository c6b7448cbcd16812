package net.quaritor.talrovex.ui.findDevice

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import app.devices.SummaryDetail
import app.devices2.DeviceStore
import app.orientation.OrientationState
import net.quaritor.talrovex.AppLauncher
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder
import tracking.LocationSource

/** The hunt's compass: a rotation-vector event turns the arrow to the device. */
@RunWith(RobolectricTestRunner::class)
class FindDeviceCompassActivityTest : HuntScreenFixture() {
    @Test
    fun rotationEventTurnsTheArrow() {
        val sensors = shadowOf(app.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR))
        val activity = openHunt()
        assertTrue(sensors.hasListener(OrientationState.listener))
        // The TrkStart reply's summary: tracked by the location service, the device due north of this phone.
        DeviceStore.settingsFlow.value = SummaryDetail("lost-1", "dev-1", null, null, null, null, "1.0,0.0", "0.0,0.0",
            0, null, null, null, null, LocationSource.LS)
        idle()
        assertTrue(AppLauncher.texts(activity.window.decorView).toString(), AppLauncher.texts(activity.window.decorView).contains("0°"))

        // The phone turned a quarter to the right (east): the rotation about z by -90°, as a unit quaternion.
        val half = Math.toRadians(-45.0)
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(OrientationState.sensor,
            floatArrayOf(0f, 0f, Math.sin(half).toFloat(), Math.cos(half).toFloat())).build())
        idle()
        val texts = AppLauncher.texts(activity.window.decorView)
        assertTrue(texts.toString(), texts.contains("270°"))
    }
}
