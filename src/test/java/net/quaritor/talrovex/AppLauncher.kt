package net.quaritor.talrovex

import services.SyncController
import net.quaritor.talrovex.utils.FixedTimeScheduler
import net.quaritor.talrovex.utils.AppHelper
import net.quaritor.talrovex.utils.AppContextHolder
import net.quaritor.talrovex.messenger.handlers.MessageHandlers
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import app.network.NetworkStateHolder
import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.android.controller.ServiceController
import java.io.File
import net.quaritor.sabhalib.SabhaContextService
import net.quaritor.mobicontrol.AgentProvider
import android.content.pm.ProviderInfo
import standin.ManagementServer
import xtsock.XtSockApp
import java.time.Duration
import app.connection.MessengerConnection as link
import app.finddevice.FindDeviceController
import app.finddevice.FindFeedMonitor
import app.wifi.CellularMonitor
import app.wifi.LocationMonitor
import app.wifi.WifiMonitor
import kotlinx.coroutines.Dispatchers
import net.quaritor.talrovex.controllers.WatchListController
import wifi.MonitorType
import net.quaritor.talrovex.wrappers.xts.XtsSocketManager

/**
 * The program's start under Robolectric, which hosts the app here. It plays the system's and the
 * user's part and no more: Robolectric boots the Application (TalroVexApplication); this starts the
 * manifest's LAUNCHER activity, or the component named on its command line, runs the main looper
 * for a few seconds (starting each activity that the app starts, as the system would), then prints
 * the texts on screen and writes target/launch.png.
 *
 * mvn -q test -Dtest=AppLauncher -Dlaunch.args="[activity|service|broadcast] [class] [-a action]
 * [-e key value]... [-s seconds]"
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TalroVexApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
  @Test
  fun launch() {
    val shown = start(System.getProperty("launch.args").orEmpty())
    shown.texts.forEach { println("screen: $it") }
    println("screenshot: ${shown.screenshot}")
  }

  class Shown(val activity: Activity?, val texts: List<String>, val screenshot: File?, val server: ManagementServer)

  companion object {
    /** The Sabha app (stand-in in stubs/) installed, its context service bindable. */
    fun installSabha(app: Application): SabhaContextService {
      shadowOf(app.packageManager).installPackage(PackageInfo().apply {
        packageName = "net.quaritor.sabhalib"
        applicationInfo = ApplicationInfo().apply { packageName = "net.quaritor.sabhalib" }
      })
      val sabha = Robolectric.buildService(SabhaContextService::class.java).create().get()
      shadowOf(app).setComponentNameAndServiceForBindService(
        ComponentName("net.quaritor.sabhalib", "net.quaritor.sabhalib.SabhaContextService"), sabha.onBind(Intent())
      )
      return sabha
    }

    /**
     * The device agent (stand-in in stubs/) installed, its provider answering with
     * [deviceInfo] under the authorities McUtils queries.
     */
    fun installAgent(app: Application, deviceInfo: Map<String, String>) {
      shadowOf(app.packageManager).installPackage(PackageInfo().apply {
        packageName = "net.quaritor.mobicontrol"
        applicationInfo = ApplicationInfo().apply { packageName = "net.quaritor.mobicontrol" }
      })
      AgentProvider.deviceInfo.clear()
      AgentProvider.deviceInfo.putAll(deviceInfo)
      AgentProvider.collectors.clear()
      for (authority in listOf("deviceInfo", "dataCollector", "fileContent")) {
        Robolectric.buildContentProvider(AgentProvider::class.java)
          .create(ProviderInfo().apply { this.authority = "net.quaritor.mobicontrol.$authority" })
      }
    }

    /**
     * An XT-Sock app (stand-in in stubs/) installed with a smart-battery socket: its package, its
     * connection service found by the socket intent and bindable.
     */
    fun installSocketApp(app: Application): XtSockApp {
      val socket = XtSockApp()
      val pm = shadowOf(app.packageManager)
      pm.installPackage(socket.packageInfo)
      pm.addOrUpdateService(socket.serviceInfo)
      pm.addIntentFilterForService(socket.component, IntentFilter("net.quaritor.ixlavex.intent.PACKAGE_VISIBILITY"))
      shadowOf(app).setComponentNameAndServiceForBindService(socket.component, socket.binder)
      shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true)
      return socket
    }

    /**
     * The management server (stand-in in stubs/) started on a free port, and the agent
     * configuration (installAgent's talrovex_info) pointing the app at it: the server address, the
     * root certificate its TLS is pinned to, and the device credential (token-1) it accepts.
     */
    fun startManagementServer(): ManagementServer {
      val server = ManagementServer.start(0, System.out)
      AgentProvider.settings["Talrovex.serveraddresses"] = "localhost:${server.port}"
      AgentProvider.settings["Talrovex.rootcert"] = server.rootCertificate()
      AgentProvider.settings["TalroVex.Token"] = "token-1"
      server.token = "token-1"
      return server
    }

    /** What TalroVexApplication.onCreate starts before the service, for tests that start the service themselves. */
    fun startServiceParts(app: Application) {
      AppContextHolder.context = app
      TalroVexRoomDatabase.initialize(app)
      FixedTimeScheduler.INSTANCE.startScheduling(app)
      XtsSocketManager.applicationContext = app
      MessageHandlers.registerAll()
      SyncController.startSync()
      WatchListController.setDispatcher()
      FindDeviceController.monitorController = FindFeedMonitor(Dispatchers.Default,
        listOf(LocationMonitor(MonitorType.LOCATION, Dispatchers.Default), WifiMonitor(), CellularMonitor()))
    }

    /**
     * A link test's start of the parts the Application starts (app context, database, scheduler,
     * network state, message handlers, sync), with the agent ("dev-1", token-1) pointing the link
     * at [server].
     */
    fun startConnectedParts(app: Application, server: ManagementServer) {
      AppHelper.appContext = app
      AppContextHolder.context = app
      TalroVexRoomDatabase.initialize(app)
      FixedTimeScheduler.INSTANCE.startScheduling(app)
      NetworkStateHolder.start(app)
      MessageHandlers.registerAll()
      SyncController.startSync()
      installAgent(app, mapOf("deviceId" to "dev-1"))
      AgentProvider.settings["Talrovex.rootcert"] = server.rootCertificate()
      AgentProvider.settings["TalroVex.Token"] = "token-1"
      server.token = "token-1"
      link.pendingValue = listOf(kotlin.Pair("localhost:${server.port}", 0))
    }

    /**
     * Connects the link as the service's "connect" action does and waits until it is up and
     * authenticated. A connect racing one that an earlier test's link left behind can leave the
     * state at "connecting" with the link up: then the link is dropped ("disconnect") and asked
     * again.
     */
    fun connectLink() {
      val end = System.currentTimeMillis() + 30000
      while (!(link.isSecure() && link.isConnected())) {
        org.junit.Assert.assertTrue("not connected", System.currentTimeMillis() < end)
        link.postEvent { }
        val tryEnd = System.currentTimeMillis() + 5000
        while (!(link.isSecure() && link.isConnected()) && System.currentTimeMillis() < tryEnd) Thread.sleep(50)
        if (!(link.isSecure() && link.isConnected())) {
          link.postCallback { }
          Thread.sleep(1000)
        }
      }
    }

    /** Waits up to 20 s for [what] to hold (it fails the test after). */
    fun await(what: () -> Boolean) {
      val end = System.currentTimeMillis() + 20000
      while (!what()) {
        org.junit.Assert.assertTrue("timed out", System.currentTimeMillis() < end)
        Thread.sleep(20)
      }
    }

    /**
     * The JSON of the next Comm Mux message (244) of [type] holding [text] that [server] receives
     * within 20 s, the messages before it passed over; null when none comes.
     */
    fun awaitMux(server: ManagementServer, type: Int, text: String = ""): String? {
      val end = System.currentTimeMillis() + 20000
      while (System.currentTimeMillis() < end) {
        val mux = server.await<app.telemetry.DeviceInfoMessage>(244, end - System.currentTimeMillis()) ?: return null
        if (mux.batteryLevel == type && mux.deviceName.contains(text)) return mux.deviceName
      }
      return null
    }

    /** Waits up to 20 s for the link (connected by the test itself) to be up and authenticated. */
    fun awaitLinkUp() = await { link.isSecure() && link.isConnected() }

    /** Waits up to 5 s for the link to go down. */
    fun awaitLinkDown() {
      val end = System.currentTimeMillis() + 5000
      while (link.isSecure() && System.currentTimeMillis() < end) Thread.sleep(20)
    }

    /**
     * Stops the link's client and, once the link is down (the next test starts then), the server.
     * The link's network watch ends with it and the reconnect delay is the default again, as the
     * service's disconnect leaves them: else a later test's network change reconnected this client
     * to a closed server, every 100 ms when a test had shortened the delay, and it joined the next
     * test's server beside that test's own client.
     */
    fun closeLink(server: ManagementServer) {
      link.commClient.stopped = true
      link.commClient.requestDisconnect()
      link.sendChannel?.b(null)
      link.sendChannel = null
      link.connectingFlag.set(false)
      link.reconnectDelayMs = 240000L
      awaitLinkDown()
      server.close()
    }

    /**
     * What Android and the user do for an installed app: the manifest's permissions granted (at
     * install, and at the prompts), the telephony feature of a device with a SIM, the app's own
     * services bindable, and no onServiceDisconnected on an unbind (a device calls it only when the
     * service's process dies).
     */
    fun installApp(app: Application) {
      val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS)
      shadowOf(app).grantPermissions(*info.requestedPermissions.orEmpty())
      shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true)
      System.setProperty("robolectric.bindRealServices", "true")
      shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
    }

    fun start(commandLine: String): Shown {
      val app = RuntimeEnvironment.getApplication()
      installApp(app)
      installSabha(app)
      installAgent(app, mapOf("deviceId" to "launcher-device", "deviceName" to android.os.Build.MODEL))
      installSocketApp(app)
      val server = startManagementServer()
      val args = commandLine.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }.toMutableList()
      val kind = if (args.firstOrNull() in listOf("activity", "service", "broadcast")) args.removeAt(0) else "activity"
      val intent = Intent()
      var seconds = 3L
      var i = 0
      while (i < args.size) {
        when (args[i]) {
          "-a" -> intent.action = args[++i]
          "-e" -> { intent.putExtra(args[i + 1], args[i + 2]); i += 2 }
          "--ei" -> { intent.putExtra(args[i + 1], args[i + 2].toInt()); i += 2 }
          "-s" -> seconds = args[++i].toLong()
          else -> intent.component = ComponentName(app, args[i].let { if (it.startsWith(".")) app.packageName + it else it })
        }
        i++
      }
      var activity: Activity? = null
      val services = HashMap<String, ServiceController<android.app.Service>>()
      var startId = 0
      // The system's part: a service that the app starts is created once and given each start.
      fun startService(intent: Intent) {
        @Suppress("UNCHECKED_CAST")
        val service = services.getOrPut(intent.component!!.className) {
          Robolectric.buildService(Class.forName(intent.component!!.className) as Class<android.app.Service>, intent).create()
        }
        service.withIntent(intent).startCommand(0, ++startId)
      }
      when (kind) {
        "service" -> startService(intent)
        // Sent in the loop below, once the app's start has run (its service registers receivers).
        "broadcast" -> {}
        else -> {
          if (intent.component == null) {
            val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
            val info = app.packageManager.queryIntentActivities(main, 0).first().activityInfo
            intent.setClassName(info.packageName, info.name).action = Intent.ACTION_MAIN
          }
          activity = startActivity(intent)
        }
      }
      val looper = shadowOf(Looper.getMainLooper())
      repeat((seconds * 10).toInt()) { step ->
        if (kind == "broadcast" && step == minOf(10, (seconds * 10).toInt() - 1)) app.sendBroadcast(intent)
        // The link and the collectors work on their own threads: real time passes with the clock.
        Thread.sleep(100)
        looper.idleFor(Duration.ofMillis(100))
        while (true) {
          val started = shadowOf(app).nextStartedService ?: break
          if (started.component?.packageName == app.packageName) startService(started)
        }
        // The system's part: an activity that the app starts is created and shown.
        val next = shadowOf(app).nextStartedActivity ?: activity?.let { shadowOf(it).nextStartedActivity }
        if (next?.component != null && next.component!!.packageName == app.packageName) {
          activity = startActivity(next)
        }
      }
      val root = activity?.window?.decorView
      return Shown(activity, root?.let { texts(it) }.orEmpty(), root?.let { screenshot(it) }, server)
    }

    private fun startActivity(intent: Intent): Activity {
      @Suppress("UNCHECKED_CAST")
      val cls = Class.forName(intent.component!!.className) as Class<Activity>
      return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** The Compose semantics nodes of [view]'s tree, each root's in document order. */
    fun nodes(view: View): List<SemanticsNode> = when (view) {
      is ViewRootForTest -> subtree(view.semanticsOwner.unmergedRootSemanticsNode)
      is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
      else -> emptyList()
    }

    /** [node] and the nodes below it, in document order. */
    fun subtree(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { subtree(it) }

    fun texts(view: View): List<String> = when {
      view is ViewRootForTest -> semanticsTexts(view.semanticsOwner.unmergedRootSemanticsNode)
      view is TextView -> listOf(view.text.toString())
      view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
      else -> emptyList()
    }.filter { it.isNotBlank() }

    private fun semanticsTexts(node: SemanticsNode): List<String> =
      (node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)) +
        node.children.flatMap { semanticsTexts(it) }

    private fun screenshot(view: View): File? {
      if (view.width <= 0 || view.height <= 0) return null
      val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
      view.draw(Canvas(bitmap))
      val file = File("target/launch.png")
      file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
      return file
    }
  }
}
