package app.finddevice

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.VibratorManager
import app.alerts.AlertHandlers
import app.connection.MessengerConnection
import app.telemetry.DeviceInfoMessage
import net.quaritor.mobicontrol.AgentProvider
import net.quaritor.talrovex.AppLauncher
import net.quaritor.talrovex.TalroVexApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import standin.ManagementServer

/**
 * A device-action command from the management server's stand-in, on the program's own start (the
 * alerts are made once and keep the Application they were made with).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TalroVexApplication::class)
class FindDeviceActionStartTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = AppLauncher.run {
        installAgent(app, mapOf("deviceId" to "dev-1"))
        startManagementServer()
    }
    private var player: MediaPlayer? = null

    @Before
    fun setUp() {
        AgentProvider.settings["TalroVex.Token"] = "token-1"
        MessengerConnection.pendingValue = listOf(kotlin.Pair("localhost:${server.port}", 0))
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        ShadowMediaPlayer.setCreateListener { created, _ -> player = created }
    }

    @After
    fun tearDown() {
        listOf(AlertHandlers.alarmSound, AlertHandlers.vibrationAlert, AlertHandlers.findDeviceFlash)
            .forEach { it.setActive(false) }
        AppLauncher.closeLink(server)
    }

    @Test
    fun deviceActionPlaysVibratesFlashesAndReplies() {
        AppLauncher.connectLink()
        server.send(ManagementServer.command(
            """244 8 {"typ":"DeviceAction","mode":"req","status":"ok","sId":4,"state":"live",""" +
                """"dId":"dev-1","hdId":"host-2","actionConfig":1111}""",
        ))

        var reply: DeviceInfoMessage
        do reply = server.await<DeviceInfoMessage>(244, 20000)!! while (reply.batteryLevel != 8)
        assertTrue(reply.deviceName, reply.deviceName.contains("\"typ\":\"DeviceAction\"") &&
            reply.deviceName.contains("\"mode\":\"resp\"") && reply.deviceName.contains("\"hdId\":\"host-2\"") &&
            reply.deviceName.contains("\"sId\":4"))
        val audio = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        assertTrue(player!!.isPlaying)
        assertTrue(shadowOf(app.getSystemService(VibratorManager::class.java)!!.defaultVibrator).isVibrating)
        assertEquals("net.quaritor.talrovex.ui.findDevice.FlashActivity",
            shadowOf(app).nextStartedActivity.component!!.className)
    }
}
