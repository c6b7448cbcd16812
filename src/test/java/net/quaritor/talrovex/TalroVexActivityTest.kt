package net.quaritor.talrovex

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import android.view.View
import android.view.ViewGroup
import app.connection.ConnectionState
import app.connection.MessengerConnection
import app.finddevice.FindDeviceController
import app.liveview.CheckInHelper
import app.dds.SecurityConfigWithId
import app.network.NetworkStateHolder
import app.settings.store.SabhaSettings
import app.ui.lazy.SharingUi
import app.ui.lazy.UserDialogMessage
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.messenger.handlers.FindSecurityConfig
import net.quaritor.talrovex.messenger.handlers.Password
import net.quaritor.talrovex.utils.AppHelper
import net.quaritor.talrovex.utils.AppContextHolder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration
import java.util.concurrent.Executors

/** The main screen over a link the test puts in place (connected and authenticated). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TalroVexActivityTest {
  private val app = RuntimeEnvironment.getApplication()

  @Before
  fun setUp() {
    AppHelper.appContext = app
    AppContextHolder.context = app
    TalroVexRoomDatabase.initialize(app)
    NetworkStateHolder.start(app)
    AppLauncher.installAgent(app, mapOf("deviceId" to "device-7", "deviceName" to "Front desk"))
    MessengerConnection.connectionStatus.value = ConnectionState(false, true, true)
  }

  @After
  fun tearDown() {
    MessengerConnection.connectionStatus.value = ConnectionState(false, false, false)
    SharingUi.stateStore.value = SharingUi.emptyState
    CheckInHelper.securityConfigs = emptyList()
    FindDeviceController.deviceCountProperty.value = 0
    TalroVexRoomDatabase.getInstance().close()
  }

  private fun storeCredential(value: String) =
    Executors.newSingleThreadExecutor().submit { SabhaSettings.sabhaJwtTokenKey.setValue(SabhaSettings.PROPERTIES[0], value) }.get()

  private fun open(): TalroVexActivity {
    val activity = Robolectric.buildActivity(TalroVexActivity::class.java).setup().get()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    shadowOf(app).clearStartedServices()
    return activity
  }

  /** The first clickable after the section titled [title] (its switch or chevron). */
  private fun clickAfter(activity: TalroVexActivity, title: String) {
    val all = AppLauncher.nodes(activity.window.decorView)
    val at = all.indexOfFirst { it.config.getOrNull(SemanticsProperties.Text)?.firstOrNull()?.text == title }
    all.drop(at + 1).first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
  }

  @Test
  fun showsTheLinkStateOnTheNetworkSwitchAndStatus() {
    val activity = open()
    val texts = AppLauncher.texts(activity.window.decorView)
    assertTrue(texts.containsAll(listOf("Network", "Status", "State:", "Disconnect", "Manual", "Settings", "Share")))
    // The network switch shows the link up. The status line's text comes through the
    // lifecycle-bound collection, which under Robolectric runs only in the sandbox's first
    // composition, so it is not asserted here.
    val switch = AppLauncher.nodes(activity.window.decorView).first { SemanticsProperties.ToggleableState in it.config }
    assertEquals(ToggleableState.On, switch.config[SemanticsProperties.ToggleableState])
  }

  @Test
  fun networkSwitchDisconnectsAnUpLink() {
    clickAfter(open(), "Network")
    assertEquals("disconnect", shadowOf(app).nextStartedService.action)
  }

  @Test
  fun statusOpensTheInfoScreen() {
    val activity = open()
    clickAfter(activity, "Status")
    assertEquals(InfoActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
  }

  @Test
  fun threeTapsOnTheLogoOpenTheDebugScreen() {
    val activity = open()
    val view = activity.window.decorView
    // The logo stands centred above the first section
    val network = AppLauncher.nodes(view).first { it.config.getOrNull(SemanticsProperties.Text)?.firstOrNull()?.text == "Network" }
    val x = view.width / 2f
    val y = network.boundsInWindow.top / 2
    fun tap() {
      val down = SystemClock.uptimeMillis()
      view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
      view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0))
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }
    tap()
    tap()
    assertNull(shadowOf(activity).nextStartedActivity)
    tap()
    assertEquals(DebugActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
  }

  @Test
  fun adminButtonOpensTheLoginWhileNoAdminIsLoggedIn() {
    val activity = open()
    clickAfter(activity, "Find device")
    assertEquals(LogInActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
  }

  @Test
  fun huntCountShowsWhileASecurityConfigAllowsTheHunt() {
    CheckInHelper.securityConfigs = listOf(SecurityConfigWithId(FindSecurityConfig(Password("", "", 1, 32), true, true, 5), "fd-1"))
    FindDeviceController.deviceCountProperty.value = 2
    assertTrue(AppLauncher.texts(open().window.decorView).contains("2 devices found"))
  }

  @Test
  fun watchListsOpensTheirDetailScreen() {
    val activity = open()
    clickAfter(activity, "Watch lists")
    assertEquals(WatchListDetailsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
  }

  @Test
  fun manualOpensTheManualLink() {
    val activity = open()
    clickAfter(activity, "Manual")
    val intent = shadowOf(activity).nextStartedActivity
    assertEquals(Intent.ACTION_VIEW, intent.action)
    assertEquals(activity.getString(R.string.manual_link), intent.dataString)
  }

  @Test
  fun settingsOpensTheSettingScreen() {
    val activity = open()
    clickAfter(activity, "Settings")
    assertEquals(SettingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
  }

  @Test
  fun shareOffersTheStoreLink() {
    val activity = open()
    clickAfter(activity, "Share")
    val chooser = shadowOf(activity).nextStartedActivity
    assertEquals(Intent.ACTION_CHOOSER, chooser.action)
    @Suppress("DEPRECATION")
    val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
    assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("id=${BuildConfig.APPLICATION_ID}"))
  }

  @Test
  fun startWithoutCredentialWarnsAndStartsNoSession() {
    storeCredential("")
    Robolectric.buildActivity(TalroVexActivity::class.java).setup()
    assertEquals(R.string.keys_are_missing, (SharingUi.stateStore.value as UserDialogMessage).title)
    assertNull(shadowOf(app).nextStartedService)
  }

  @Test
  fun startWithDeviceKeysAndCredentialStartsSessions() {
    storeCredential("token-1")
    Robolectric.buildActivity(TalroVexActivity::class.java).setup()
    assertEquals("start", shadowOf(app).nextStartedService.action)
  }
}
