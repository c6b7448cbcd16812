/*
 * Plays a looping alarm sound. Enabling sets the music stream to its maximum volume, creates a
 * looping player and schedules stopPlayback after 60000 ms; disabling, or that timeout, calls
 * stopPlayback. The playing flag is shared by both paths, so a repeated enable starts no second
 * player and a repeated stop returns early.
 */
package app.alerts

import alerting.AlertControl
import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import app.ui.support.ComposeSupport
import net.quaritor.talrovex.R
import net.quaritor.talrovex.utils.FixedTimeScheduler

/**
 * Loops the alarm sound at maximum media volume, with a one-minute timeout.
 */
class AlarmSound : AlertControl {
    private val audioManager = ComposeSupport.instance
        .getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var player: MediaPlayer? = null
    private var playing = false
    private val timeoutTask = Runnable {
        stopPlayback()
    }

    override fun setActive(enabled: Boolean) {
        if (enabled) {
            // Scheduled on every enable, before the playing check, so a repeated enable schedules
            // the timeout again.
            FixedTimeScheduler.scheduleDelayed(60000L, timeoutTask)

            if (!playing) {
                playing = true
                val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                audioManager.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    maxVolume,
                    0
                )
                player = MediaPlayer.create(
                    ComposeSupport.instance,
                    R.raw.device_alarm
                )?.apply {
                    isLooping = true
                    start()
                }
            }
        } else {
            stopPlayback()
        }
    }

    fun stopPlayback() {
        // Cancelled before the playing check, so a pending timeout is dropped even when nothing is
        // playing.
        FixedTimeScheduler.cancel(timeoutTask)

        if (!playing) return
        playing = false

        player?.let {
            it.stop()
            it.reset()
            it.release()
        }
        player = null
    }
}
