package net.quaritor.talrovex

import android.app.Activity
import android.content.Intent
import android.os.Looper
import app.comm.CommMessage
import app.connection.ConnectionState
import app.connection.MessengerConnection
import callbacks.ChatServiceCallback
import chat.service.ChatServiceManager
import location2.LocationUtils
import net.quaritor.talrovex.common.install.InstallationStatusReceiver
import unnamed.ChatAdapter
import unnamed.ChatNotificationManager
import unnamed.DefaultDispatcherProvider
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.liveview.CheckInHelper
import app.network.NetworkStateHolder
import app.ui.lazy.SharingUi
import app.ui.lazy.UserDialogMessage
import ch.qos.logback.classic.Level
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.messenger.handlers.AnalysisProfileUi
import net.quaritor.talrovex.utils.AppContextHolder
import net.quaritor.talrovex.utils.AppHelper
import net.quaritor.talrovex.utils.CrashReportManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.io.File
import java.time.Duration
import java.util.zip.ZipFile

/** The debug screen over a device and a profile the test puts in place. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DebugActivityTest {
  private val app = RuntimeEnvironment.getApplication()
  private val root = LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME) as ch.qos.logback.classic.Logger
  private val rootLevel = root.level

  @get:Rule
  val serverRoot = TemporaryFolder()

  @Before
  fun setUp() {
    AppHelper.appContext = app
    AppContextHolder.context = app
    TalroVexRoomDatabase.initialize(app)
    NetworkStateHolder.start(app)
    CrashReportManager.INSTANCE.start(app)
    ChatServiceManager.instance = ChatServiceManager(app, LocationUtils(), InstallationStatusReceiver(app),
      ChatServiceCallback(ChatNotificationManager(app, ChatAdapter { null }, DefaultDispatcherProvider())))
    AppLauncher.installAgent(app, mapOf("deviceId" to "device-7", "deviceName" to "Front desk"))
    CheckInHelper.profileEntries.add(AnalysisProfileUi("Warehouse profile", "", ""))
    SharingUi.stateStore.value = SharingUi.emptyState
  }

  @After
  fun tearDown() {
    CheckInHelper.profileEntries.clear()
    root.level = rootLevel
    TalroVexRoomDatabase.getInstance().close()
  }

  private fun open(): DebugActivity {
    val activity = Robolectric.buildActivity(DebugActivity::class.java).setup().get()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    return activity
  }

  /** Clicks the button (or checkbox row) whose text is [text]. */
  private fun click(activity: DebugActivity, text: String) {
    val all = AppLauncher.nodes(activity.window.decorView)
    val at = all.indexOfFirst { it.config.getOrNull(SemanticsProperties.Text)?.firstOrNull()?.text == text }
    all.take(at + 1).last { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
  }

  @Test
  fun showsTheSectionsWithTheDeviceAndProfile() {
    val texts = AppLauncher.texts(open().window.decorView)
    // 1.0.0: the manifest's versionName
    assertTrue(texts.containsAll(listOf("Device", "device-7", "Front desk", "1.0.0", "Profiles and collection", "Warehouse profile",
      "Running collectors", "Watch-list sessions", "LiveView sessions", "Smart-battery configs", "Live support connection")))
  }

  @Test
  fun refreshBuildsTheScreenAgain() {
    val activity = open()
    click(activity, "Refresh")
    assertTrue(activity.isDestroyed || activity.isChangingConfigurations)
  }

  @Test
  fun tappingTheDebugLoggingRowLowersTheRootLevelToDebug() {
    root.level = Level.INFO
    val all = AppLauncher.nodes(open().window.decorView)
    val row = all.first { n -> SemanticsActions.OnClick in n.config &&
      AppLauncher.subtree(n).any { it.config.getOrNull(SemanticsProperties.Text)?.firstOrNull()?.text == "DEBUG LOGGING" } }
    row.config[SemanticsActions.OnClick].action!!()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
    assertEquals(Level.DEBUG, root.level)
  }

  @Test
  fun databaseOpensTheViewerOnTheTablePicked() {
    val activity = open()
    click(activity, "Database")
    val tables = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
    tables.clickOnItem(tables.items.indexOf("MonitorData"))
    val viewer = shadowOf(activity).nextStartedActivity
    assertEquals(DBDataActivity::class.java.name, viewer.component!!.className)
    assertEquals("MonitorData", viewer.getStringExtra("SHOW_TABLE_NAME"))
  }

  @Test
  fun checkInReachesTheManagementServer() {
    val server = AppLauncher.startManagementServer()
    AppLauncher.startServiceParts(app)
    val service = Robolectric.buildService(TalroVexService::class.java, Intent("start")).create().startCommand(0, 1)
    try {
      assertNotNull(server.await<CommMessage>(243, 20000))
      AppLauncher.await { (MessengerConnection.connectionStatus.value as ConnectionState).isAuthenticated }
      click(open(), "Check in")
      // The system's part: the service is given the action the screen sent it
      val sent = generateSequence { shadowOf(app).nextStartedService }.first { it.action == "check_in" }
      service.withIntent(sent).startCommand(0, 2)
      // the configuration sync (Comm Mux type 3)
      assertNotNull(AppLauncher.awaitMux(server, 3))
    } finally {
      service.destroy()
      AppLauncher.closeLink(server)
    }
  }

  @Test
  fun closeFinishesTheScreen() {
    val activity = open()
    click(activity, "Close")
    assertTrue(activity.isFinishing)
  }

  /** Picks [folder] (null: none) in the folder picker the Export report button opens; the message dialog's texts once [text] shows
   *  (empty: once a message is posted). */
  private fun export(folder: File?, text: String): List<String> {
    PickedFolderProvider.root = serverRoot.root
    Robolectric.setupContentProvider(PickedFolderProvider::class.java, PickedFolderProvider.AUTHORITY)
    val activity = open()
    click(activity, "Export report")
    val picker = shadowOf(activity).nextStartedActivityForResult
    assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.action)
    shadowOf(activity).receiveResult(picker.intent, if (folder != null) Activity.RESULT_OK else Activity.RESULT_CANCELED,
      folder?.let { Intent().setData(PickedFolderProvider.treeUri(it)) })
    val deadline = System.currentTimeMillis() + 30_000
    var texts = emptyList<String>()
    // An empty [text]: until a message is posted
    fun shown() = if (text.isEmpty()) (SharingUi.stateStore.value as UserDialogMessage).title != 0 else text in texts
    while (!shown() && System.currentTimeMillis() < deadline) {
      Thread.sleep(100)
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
      texts = ShadowDialog.getLatestDialog()?.window?.decorView?.let { AppLauncher.texts(it) }.orEmpty()
    }
    return texts
  }

  @Test
  fun exportCopiesTheReportIntoThePickedFolder() {
    val folder = serverRoot.newFolder("Reports")
    assertTrue("The debug report has been copied to primary:Reports" in export(folder, "The debug report has been copied to primary:Reports"))
    ZipFile(folder.listFiles()!!.single { it.name.endsWith(".zip") }).use { assertTrue(it.getEntry("device_info.json") != null) }
  }

  @Test
  fun exportIntoAFolderThatIsGoneShowsTheError() {
    val folder = serverRoot.newFolder("Gone").apply { delete() }
    assertTrue(export(folder, "The debug report could not be copied.").containsAll(listOf("Debug report failed", "The debug report could not be copied.")))
  }

  @Test
  fun exportWithNoFolderPickedSavesIntoTheAppsFolder() {
    val folder = app.getExternalFilesDir(null)!!
    export(null, "")
    val message = SharingUi.stateStore.value as UserDialogMessage
    assertEquals(R.string.debug_report_copied_to, message.text)
    assertEquals(folder.path.removePrefix(android.os.Environment.getExternalStorageDirectory().path), message.formatArgs.single())
    assertEquals(1, folder.listFiles()!!.count { it.name.endsWith(".zip") })
  }
}
