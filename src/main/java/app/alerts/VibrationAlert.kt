/*
 * Vibrates the device with an alarm-usage waveform and cancels it after 60000 ms or on disable.
 * The vibrator is looked up on each enable, through VibratorManager on API 31 and later. The
 * result is kept in a field so the timeout runnable and the disable path can cancel it. Any
 * exception during enable is swallowed.
 */
package app.alerts

import alerting.AlertControl
import android.content.Context
import android.media.AudioAttributes
import android.os.Build
import android.os.VibrationAttributes
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import app.ui.support.ComposeSupport
import net.quaritor.talrovex.utils.FixedTimeScheduler

/**
 * Vibrates the device with a long alarm pattern, with a one-minute timeout.
 */
class VibrationAlert : AlertControl {
    private var vibrator: Vibrator? = null
    /**
     * Cancels the vibration but leaves the field set; the next enable looks the vibrator up again.
     */
    private val vibrationTimeout = Runnable {
        vibrator?.cancel()
    }

    override fun setActive(enabled: Boolean) {
        if (enabled) {
            try {
                // Always apply a safety timeout, even if we skip starting haptics (e.g. disabled/missing).
                FixedTimeScheduler.scheduleDelayed(60000L, vibrationTimeout)

                vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    val vm = ComposeSupport.instance.getSystemService(VibratorManager::class.java)
                    vm?.defaultVibrator
                } else {
                    @Suppress("DEPRECATION")
                    ComposeSupport.instance.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                }

                // Returning here still leaves the timeout scheduled above.
                val v = vibrator ?: return
                if (!v.hasVibrator()) return

                // The waveform alternates off and on segments, starting with off: 120 entries of
                // 1000 ms give 60 silent and 60 vibrating seconds, 120000 ms in total. Repeat
                // index -1 plays it once, and the 60000 ms timeout cancels it halfway.
                val pattern = LongArray(120) { 1000L }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    val effect = VibrationEffect.createWaveform(pattern, -1)
                    val attrs = VibrationAttributes.createForUsage(VibrationAttributes.USAGE_ALARM)
                    v.vibrate(effect, attrs)
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val effect = VibrationEffect.createWaveform(pattern, -1)
                    v.vibrate(effect, AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build())
                } else {
                    @Suppress("DEPRECATION")
                    v.vibrate(pattern, -1)
                }
            } catch (_: Exception) {
                // ignore
            }
        } else {
            // The timeout is removed before cancelling, so it cannot fire after a later enable has
            // started a new vibration.
            FixedTimeScheduler.cancel(vibrationTimeout)
            vibrator?.cancel()
        }
    }
}
