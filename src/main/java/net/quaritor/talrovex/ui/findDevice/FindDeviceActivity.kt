/*
 * Opens the find-device screen. It stores the system sensor manager and its default
 * rotation-vector sensor in the shared OrientationState, starts an ActivityHelper and requests the
 * session list from FindDeviceController. Only after these steps does it set FindDeviceScreen as
 * the content.
 */
package net.quaritor.talrovex.ui.findDevice

import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.finddevice.FindDeviceController
import net.quaritor.talrovex.utils.ActivityHelper
import app.orientation.OrientationState

class FindDeviceActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        OrientationState.sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        OrientationState.sensor =
            OrientationState.sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
        ActivityHelper(this).start()
        FindDeviceController.sendSessionListRequest()
        setContent { FindDeviceScreen() }
    }
}
