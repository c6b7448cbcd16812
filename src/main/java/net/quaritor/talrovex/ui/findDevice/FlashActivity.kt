/*
 * Shows a full-screen window that alternates between white and black every 500 ms, turning the
 * screen on and appearing over the lock screen. onCreate starts the timeoutTask loop on the
 * main-thread handler. onPause stops the loop, sets a fixed background and unregisters
 * finishReceiver, and onResume registers finishReceiver for the finish-flash action. isVisible is
 * Compose state, so FlashScreen recomposes each time the loop flips it.
 */
package net.quaritor.talrovex.ui.findDevice

import app.adminmode.SystemEventReceiver
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import net.quaritor.talrovex.utils.DeviceInfo.registerReceiverCompat
import k0.p_2
import lambdas.FlashActivityWindow

class FlashActivity : ComponentActivity() {

    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Flipped by timeoutTask and read by FlashScreen to choose its colour.
     */
    @JvmField val isVisible = mutableStateOf(true)
    /**
     * Checked at the start of each timeoutTask run and cleared in onPause, so no further run
     * reschedules itself.
     */
    private var isFlashing = false
    // Acts only while flashing is on: sets the colour, flips the flag and runs again 500 ms later.
    @JvmField val timeoutTask: Runnable = object : Runnable {
        override fun run() {
            if (!isFlashing) return
            // The decor colour is chosen from the value before the flip. For example, true paints
            // the decor white, and FlashScreen then recomposes with false.
            window.decorView.setBackgroundColor((if (isVisible.value) Color.White else Color.Black).toArgb())
            isVisible.value = !isVisible.value
            mainHandler.postDelayed(this, 500L)
        }
    }
    private val finishReceiver = SystemEventReceiver(this, 1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // From API 27 the FlashActivityWindow calls are used. Older releases instead set window
        // flags that turn the screen on, dismiss the keyguard and show the window when locked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            FlashActivityWindow.showOverLockScreen(this)
            FlashActivityWindow.turnScreenOn(this)
        } else {
            window.addFlags(
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
            )
        }

        enableEdgeToEdge()

        setContent { FlashScreen(isVisible.value) }
        // Set to true before the first post, so the first run paints the decor white.
        isVisible.value = true
        isFlashing = true
        mainHandler.post(timeoutTask)
    }

    override fun onPause() {
        super.onPause()
        isVisible.value = false
        isFlashing = false
        // Drops the pending delayed run.
        mainHandler.removeCallbacks(timeoutTask)
        window.decorView.setBackgroundColor(p_2.real(p_2.b).toArgb())
        // Pairs with the registration in onResume, so each pause removes the registration made by
        // the last resume.
        unregisterReceiver(finishReceiver)
    }

    override fun onResume() {
        super.onResume()
        // From API 33 registration goes through registerReceiverCompat; older releases call
        // registerReceiver with the same filter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiverCompat(
                this,
                finishReceiver,
                IntentFilter("net.quaritor.talrovex.findmydevice.ACTION_FINISH_FLASH")
            )
        } else registerReceiver(finishReceiver, IntentFilter("net.quaritor.talrovex.findmydevice.ACTION_FINISH_FLASH"))
    }
}

/** The flash screen: the whole screen in one colour, white while visible, else black. */
@Composable
private fun FlashScreen(visible: Boolean) {
    Box(Modifier.fillMaxSize().background(if (visible) Color.White else Color.Black))
}
