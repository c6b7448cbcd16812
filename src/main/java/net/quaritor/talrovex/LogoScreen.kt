package net.quaritor.talrovex

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/** The splash that LogoActivity shows for its 500 ms: the app logo in the middle of the screen. */
@Composable
fun LogoScreen() {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Image(
            painterResource(R.drawable.logo_talrovex),
            contentDescription = stringResource(R.string.app_name),
            modifier = Modifier.size(160.dp),
        )
    }
}
