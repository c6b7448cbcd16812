package app.alerts

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.PowerManager
import android.os.VibratorManager
import net.quaritor.talrovex.utils.AppContextHolder
import net.quaritor.talrovex.utils.FixedTimeScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

/** The alerts as FindDeviceController.sendDeviceAction switches them (sound, vibration, flash). */
@RunWith(RobolectricTestRunner::class)
class AlertHandlersTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private var player: MediaPlayer? = null

    @Before
    fun setUp() {
        AppContextHolder.context = app
        FixedTimeScheduler.INSTANCE.startScheduling(app)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        ShadowMediaPlayer.setCreateListener { created, _ -> player = created }
    }

    @Test
    fun deviceActionPlaysVibratesAndFlashes() {
        listOf(AlertHandlers.alarmSound, AlertHandlers.vibrationAlert, AlertHandlers.findDeviceFlash)
            .forEach { it.setActive(true) }

        val audio = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        assertTrue(player!!.isPlaying && player!!.isLooping)
        val vibrator = app.getSystemService(VibratorManager::class.java)!!.defaultVibrator
        assertTrue(shadowOf(vibrator).isVibrating)
        assertEquals(
            "net.quaritor.talrovex.ui.findDevice.FlashActivity",
            shadowOf(app).nextStartedActivity.component!!.className,
        )

        listOf(AlertHandlers.alarmSound, AlertHandlers.vibrationAlert, AlertHandlers.findDeviceFlash)
            .forEach { it.setActive(false) }
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).state)
        assertTrue(shadowOf(vibrator).isCancelled)
    }

    @Test
    fun screenOffFlashGoesThroughFullScreenNotification() {
        shadowOf(app.getSystemService(PowerManager::class.java)!!).setIsInteractive(false)
        val flash = AlertHandlers.findDeviceFlash
        flash.setActive(true)

        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java)!!)
        assertNotNull(notifications.getNotification(1221).fullScreenIntent)
        assertNull(shadowOf(app).nextStartedActivity)

        flash.setActive(false)
        assertNull(notifications.getNotification(1221))
    }
}
