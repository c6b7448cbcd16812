package net.quaritor.talrovex

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.connection.MessengerConnection
import net.quaritor.talrovex.utils.McUtils
import theme.ContentScaffold
import theme.setupEdgeToEdge

/**
 * The link's details, opened from the main screen's status section while the link is connected
 * and authenticated: the device's name and id (from the device agent) and the server it is linked to.
 */
class InfoActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val device = McUtils.getDeviceInfo()
        val rows = listOf(
            R.string.info_device_name to device.deviceName,
            R.string.info_device_id to device.deviceId,
            R.string.info_server to (MessengerConnection.getServerAddress() ?: "")
        )
        setupEdgeToEdge {
            ContentScaffold {
                Text(stringResource(R.string.status), Modifier.padding(16.dp), style = MaterialTheme.typography.titleLarge)
                for ((label, value) in rows) {
                    Text("${stringResource(label)} $value", Modifier.padding(horizontal = 16.dp), style = MaterialTheme.typography.bodyMedium)
                }
            }
        }
    }
}
