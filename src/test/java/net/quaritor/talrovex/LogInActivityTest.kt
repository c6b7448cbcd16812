package net.quaritor.talrovex

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.dds.SecurityConfigWithId
import app.liveview.CheckInHelper
import net.quaritor.talrovex.messenger.handlers.FindSecurityConfig
import net.quaritor.talrovex.messenger.handlers.Password
import net.quaritor.talrovex.ui.findDevice.FindDeviceActivity
import net.quaritor.talrovex.utils.FixedTimeScheduler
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

/** The splash, then the admin login against a stored security config. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LogInActivityTest {
  @Before
  fun storeConfig() {
    FixedTimeScheduler.INSTANCE.startScheduling(RuntimeEnvironment.getApplication())
    // Find and hunt allowed; 3 stored iterations (1 derived), a 32-character hash length. The hash
    // was computed once outside the code: Base64 of PBKDF2-HMAC-SHA256("right-key", "saltsalt" +
    // "TvxSalt", 1 iteration, 16 bytes).
    val password = Password("QlhOlD9nZuF53ooA2X6p7Q==", "c2FsdHNhbHQ=", 3, 32)
    CheckInHelper.securityConfigs = listOf(SecurityConfigWithId(FindSecurityConfig(password, true, true, 5), "fd-1"))
  }

  @After
  fun logOut() {
    CheckInHelper.securityConfigs = emptyList()
    CheckInHelper.onAdminLoggedOut()
  }

  @Test
  fun splashOpensTheLoginAfter500Ms() {
    val splash = Robolectric.buildActivity(LogoActivity::class.java).setup().get()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    assertEquals(LogInActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    assertTrue(splash.isFinishing)
  }

  @Test
  fun wrongKeyShowsTheBanner() {
    val login = logIn("wrong-key")
    assertTrue("Wrong password" in AppLauncher.texts(login.window.decorView))
    assertNull(shadowOf(login).nextStartedActivity)
    assertEquals(0, CheckInHelper.adminModeFlow.value)
  }

  @Test
  fun rightKeyOpensFindDevice() {
    val login = logIn("right-key")
    assertEquals(FindDeviceActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    assertEquals(3, CheckInHelper.adminModeFlow.value)
    assertTrue(login.isFinishing)
  }

  /** The login screen with [key] typed into its field and its button clicked. */
  private fun logIn(key: String): LogInActivity {
    val login = Robolectric.buildActivity(LogInActivity::class.java).setup().get()
    val looper = shadowOf(Looper.getMainLooper())
    looper.idleFor(Duration.ofMillis(100))
    val field = AppLauncher.nodes(login.window.decorView).first { it.config.contains(SemanticsActions.SetText) }
    field.config[SemanticsActions.SetText].action!!(AnnotatedString(key))
    looper.idleFor(Duration.ofMillis(100))
    val button = AppLauncher.nodes(login.window.decorView).first {
      it.config.contains(SemanticsActions.OnClick) && !it.config.contains(SemanticsActions.SetText) &&
        AppLauncher.subtree(it).any { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { t: AnnotatedString -> t.text == "Log in" } }
    }
    button.config[SemanticsActions.OnClick].action!!()
    looper.idleFor(Duration.ofMillis(1000))
    return login
  }
}
