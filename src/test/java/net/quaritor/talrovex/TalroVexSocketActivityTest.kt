package net.quaritor.talrovex

import android.os.Looper
import app.network.NetworkStateHolder
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.utils.AppContextHolder
import net.quaritor.talrovex.utils.AppHelper
import net.quaritor.talrovex.wrappers.xts.SocketInfo
import net.quaritor.talrovex.wrappers.xts.SocketType
import net.quaritor.talrovex.wrappers.xts.XtsSocketManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * The main screen's smart-battery row. Its status comes through an effect, which under Robolectric
 * runs only in the sandbox's first composition, so it has a class (and a JVM) of its own.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TalroVexSocketActivityTest {
  @Test
  fun socketRowShowsTheSelectedSocketsStatus() {
    val app = RuntimeEnvironment.getApplication()
    AppHelper.appContext = app
    AppContextHolder.context = app
    TalroVexRoomDatabase.initialize(app)
    NetworkStateHolder.start(app)
    XtsSocketManager.socketLists.smartBatteries.value = listOf(
      SocketInfo("sb-0", "1.0", SocketType.SMARTBATTERY, false, true, "b6"),
      SocketInfo("sb-1", "2.1", SocketType.SMARTBATTERY, true, false, "b7"))
    val activity = Robolectric.buildActivity(TalroVexActivity::class.java).setup().get()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    val texts = AppLauncher.texts(activity.window.decorView)
    // The connected socket is picked over the compatible one; it is not compatible itself.
    assertTrue(texts.toString(), texts.containsAll(listOf("Socket connected - not compatible", "2.1")))
    XtsSocketManager.socketLists.smartBatteries.value = emptyList()
    TalroVexRoomDatabase.getInstance().close()
  }
}
