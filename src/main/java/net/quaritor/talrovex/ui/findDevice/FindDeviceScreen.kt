package net.quaritor.talrovex.ui.findDevice

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import net.quaritor.talrovex.R

/**
 * Placeholder for the find-device screen, whose composables (device list, map, hunt) are not in
 * the build yet: the screen's title only.
 */
@Composable
fun FindDeviceScreen() {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(stringResource(R.string.find_device_title))
    }
}
