/*
 * Shows the login surface, or forwards straight to FindDeviceActivity when admin mode is active.
 * ContentScope builds three pieces of state and hands them, along with the activity, to
 * LoginSurfaceContent, which renders through h. onCreate installs this content first and only
 * afterwards checks CheckInHelper.adminModeFlow.
 */
package net.quaritor.talrovex

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import R.W_2
import R.b0_2
import R.o_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import app.adminmode.LoginSurfaceContent
import app.liveview.CheckInHelper
import net.quaritor.talrovex.ui.findDevice.FindDeviceActivity
import theme.ContentScaffold
import theme.setupEdgeToEdge
import z.t_2

class LogInActivity : ComponentActivity() {
    @Composable
    fun ContentScope() {
        // rememberSaveable keeps the typed key across recreation such as rotation. The scroll
        // target and key visibility below use plain remember, so they reset to 0 and false.
        val keyState = rememberSaveable { mutableStateOf("") }

        val scrollTo = remember { mutableIntStateOf(0) }
        val showKey = remember { mutableStateOf(false) }

        ContentScaffold(
            content = {
                LoginSurfaceContent(W_2.of(keyState), W_2.of(showKey), b0_2.of(scrollTo), this@LogInActivity)
                    .h(t_2.of(this), o_2.of(currentComposer), 0)
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupEdgeToEdge { ContentScope() }
        // When admin mode is above zero, login is skipped and FindDeviceActivity replaces
        // this screen.
        if (CheckInHelper.adminModeFlow.value > 0) {
            startActivity(Intent(this, FindDeviceActivity::class.java))
            finish()
        }
    }
}
