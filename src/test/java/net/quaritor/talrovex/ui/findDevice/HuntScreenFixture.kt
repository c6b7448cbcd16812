package net.quaritor.talrovex.ui.findDevice

import android.os.Looper
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.devices.DeviceInfo
import app.devices2.DeviceStore
import app.finddevice.FindDeviceController
import app.liveview.CheckInHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import net.quaritor.talrovex.AppLauncher
import net.quaritor.talrovex.utils.FixedTimeScheduler
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.ManagementServer
import java.time.Duration

/** The find-device screen tests' setup: the link to the stand-in server; [openHunt] opens the hunt of "lost-1" from the list. */
abstract class HuntScreenFixture {
    val server = ManagementServer.start(0, System.out)
    val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppLauncher.startConnectedParts(app, server)
        FindDeviceController.findScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    }

    @After
    fun tearDown() {
        FixedTimeScheduler.cancel(CheckInHelper.reapplyTask)
        AppLauncher.closeLink(server)
        DeviceStore.removeDevice("lost-1")
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

    /** Clicks the nearest clickable node at or before (or after) the first whose text starts with [text]. */
    fun click(view: View, text: String, after: Boolean = false) {
        val all = AppLauncher.nodes(view)
        val at = all.indexOfFirst { it.config.getOrNull(SemanticsProperties.Text)?.firstOrNull()?.text?.startsWith(text) == true }
        val node = if (after) all.drop(at).first { SemanticsActions.OnClick in it.config }
            else all.take(at + 1).last { SemanticsActions.OnClick in it.config }
        node.config[SemanticsActions.OnClick].action!!()
        idle()
    }

    /** Connects, lists "lost-1" and taps it: the hunt screen (its TrkStart awaited). */
    fun openHunt(): FindDeviceActivity {
        AppLauncher.connectLink()
        DeviceStore.addDevice(DeviceInfo("lost-1", "Lost phone", "/Shop", null, 7, false, null))
        val activity = Robolectric.buildActivity(FindDeviceActivity::class.java).setup().get()
        idle()
        click(activity.window.decorView, "Lost phone")
        await("TrkStart")
        return activity
    }

    /** The next find-device message of the given typ the server receives. */
    fun await(typ: String): String = AppLauncher.awaitMux(server, 8, "\"typ\":\"$typ\"")!!
}
