package net.quaritor.talrovex.ui.findDevice

import app.adminmode.DispatchRunnable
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.toArgb
import compat.registerReceiverCompat
import k0.p_2
import lambdas.FlashActivityWindow

class FlashActivity : ComponentActivity() {

    private val mainHandler = Handler(Looper.getMainLooper())
    private val isVisible = mutableStateOf(true)
    private val timeoutTask = DispatchRunnable(this)
    private val finishReceiver = SystemEventReceiver(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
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
        isVisible.value = true
        mainHandler.post(timeoutTask)
    }

    override fun onPause() {
        super.onPause()
        isVisible.value = false
        mainHandler.removeCallbacks(timeoutTask)
        window.decorView.setBackgroundColor(p_2.b.toArgb())
        unregisterReceiver(finishReceiver)
    }

    override fun onResume() {
        super.onResume()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiverCompat(
                this,
                finishReceiver,
                IntentFilter("net.quaritor.talrovex.findmydevice.ACTION_FINISH_FLASH")
            )
        } else registerReceiver(finishReceiver, IntentFilter("net.quaritor.talrovex.findmydevice.ACTION_FINISH_FLASH"))
    }
}
