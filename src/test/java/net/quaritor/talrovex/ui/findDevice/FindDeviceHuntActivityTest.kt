package net.quaritor.talrovex.ui.findDevice

import android.os.Looper
import app.connection.MessengerConnection
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.view.View
import android.view.ViewGroup
import app.devices.DeviceInfo
import app.devices2.DeviceStore
import app.finddevice.FindDeviceController
import app.liveview.CheckInHelper
import app.network.NetworkStateHolder
import app.telemetry.DeviceInfoMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import net.quaritor.mobicontrol.AgentProvider
import net.quaritor.talrovex.AppLauncher
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.messenger.handlers.MessageHandlers
import net.quaritor.talrovex.utils.AppContextHolder
import net.quaritor.talrovex.utils.AppHelper
import net.quaritor.talrovex.utils.FixedTimeScheduler
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import services.SyncController
import standin.ManagementServer
import java.time.Duration

/** A tap on a listed session asks the server to start its track and opens the hunt for it. */
@RunWith(RobolectricTestRunner::class)
class FindDeviceHuntActivityTest {
    private val server = ManagementServer.start(0, System.out)
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // as the application starts them
        AppHelper.appContext = app
        AppContextHolder.context = app
        TalroVexRoomDatabase.initialize(app)
        FixedTimeScheduler.INSTANCE.startScheduling(app)
        NetworkStateHolder.start(app)
        MessageHandlers.registerAll()
        SyncController.startSync()
        FindDeviceController.findScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        AppLauncher.installAgent(app, mapOf("deviceId" to "dev-1"))
        AgentProvider.settings["Talrovex.rootcert"] = server.rootCertificate()
        AgentProvider.settings["TalroVex.Token"] = "token-1"
        MessengerConnection.pendingValue = listOf(kotlin.Pair("localhost:${server.port}", 0))
    }

    @After
    fun tearDown() {
        FixedTimeScheduler.cancel(CheckInHelper.reapplyTask)
        AppLauncher.closeLink(server)
        DeviceStore.removeDevice("lost-1")
    }

    private fun nodes(view: View): List<SemanticsNode> = when (view) {
        is ViewRootForTest -> flat(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun flat(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { flat(it) }

    @Test
    fun tapOnASessionStartsItsTrackAndHunt() {
        AppLauncher.connectLink()
        DeviceStore.addDevice(DeviceInfo("lost-1", "Lost phone", "/Shop", null, 7, false, null))
        val activity = Robolectric.buildActivity(FindDeviceActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

        val all = nodes(activity.window.decorView)
        val row = all.indexOfFirst { it.config.getOrNull(SemanticsProperties.Text)?.firstOrNull()?.text?.startsWith("Lost phone") == true }
        all.take(row + 1).last { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

        var request: DeviceInfoMessage
        do request = server.await<DeviceInfoMessage>(244, 20000)!! while (!request.deviceName.contains("\"typ\":\"TrkStart\""))
        assertTrue(request.deviceName, request.deviceName.contains("\"hdId\":\"lost-1\"") && request.deviceName.contains("\"cmd\":0"))
        // Nothing heard of its beacon yet: the hunt shows the device and the distance by location.
        val texts = AppLauncher.texts(activity.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("Lost phone", "0.0 m")))
    }
}
