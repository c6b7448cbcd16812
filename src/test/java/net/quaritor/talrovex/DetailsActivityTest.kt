package net.quaritor.talrovex

import android.app.Activity
import android.os.Looper
import app.liveview.CheckInHelper
import app.liveview.LiveViewAttributes
import app.telemetry.DeviceInfoMessage
import app.ui.lazy.SharingUi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import net.quaritor.talrovex.controllers.LiveViewController
import net.quaritor.talrovex.controllers.WatchListController
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.messenger.handlers.AnalysisProfileUi
import net.quaritor.talrovex.messenger.handlers.LiveViewHandler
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
import org.robolectric.annotation.GraphicsMode
import talrovex.datastore.dao.ConfigEntity
import topics.LiveViewTopic2
import java.time.Duration

/** The detail screens the main screen opens, each over data the test puts in place. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DetailsActivityTest {
  private val app = RuntimeEnvironment.getApplication()

  @Before
  fun setUp() {
    AppHelper.appContext = app
    TalroVexRoomDatabase.initialize(app)
    FixedTimeScheduler.INSTANCE.startScheduling(app)
    WatchListController.setDispatcher()
  }

  @After
  fun tearDown() {
    LiveViewController.stop()
    WatchListController.stop()
    CheckInHelper.profileEntries.clear()
    SharingUi.stateStore.value = SharingUi.emptyState
    TalroVexRoomDatabase.getInstance().close()
  }

  private fun texts(cls: Class<out Activity>): List<String> {
    val activity = Robolectric.buildActivity(cls).setup().get()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    return AppLauncher.texts(activity.window.decorView)
  }

  private fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10000
    while (!done() && System.currentTimeMillis() < end) Thread.sleep(20)
  }

  @Test
  fun liveViewsShowTheServersSession() {
    LiveViewController.initLiveViewScope()
    LiveViewController.start(LiveViewAttributes().apply { cleanupWindow = 60; collectionPeriod = 5 }, emptyMap())
    waitFor { LiveViewHandler.active }
    // a Start request as the link hands it on
    LiveViewHandler.handleMessage(DeviceInfoMessage().apply {
      batteryLevel = 2
      deviceName = """{"typ":"Start","sId":7,"vName":"Battery","vTyp":0,"state":"live",""" +
        """"tLst":[{"tId":${LiveViewTopic2.BATTERY_LEVEL.id},"disp":1,"fr":5,"eFlg":1}]}"""
    })
    waitFor { LiveViewController.sessionsFlow.value.isNotEmpty() }
    val texts = texts(LiveViewDetailsActivity::class.java)
    assertTrue("$texts", texts.containsAll(listOf("Live views", "Name", "Start time", "Battery", "7")))
  }

  @Test
  fun profilesShowTheAppliedProfilesDashboards() {
    CheckInHelper.profileEntries.add(AnalysisProfileUi("Fleet", "Charging, Wi-Fi signal", "profOI"))
    val texts = texts(ProfileDetailsActivity::class.java)
    assertTrue("$texts", texts.containsAll(listOf("Profiles", "Dashboards", "Fleet", "Charging, Wi-Fi signal")))
  }

  @Test
  fun watchListsShowTheStoredWatchList() {
    // the watch list as the config sync stores it, then the applier's steps
    runBlocking(Dispatchers.IO) {
      TalroVexRoomDatabase.getInstance().configurationDao().insertConfig(ConfigEntity("wl-1", "profWL",
        """[{"wId":4,"Name":"Low battery","efr":1,"tLst":[{"tId":${LiveViewTopic2.BATTERY_LEVEL.id},"disp":true,"cfg":{"values":[50]}}]}]""",
        System.currentTimeMillis()))
      // the steps after the watch lists' need parts only the Application sets
      runCatching { CheckInHelper.applyConfiguration() }
    }
    waitFor { WatchListController.sessionData.value.isNotEmpty() }
    // the applier's no-configuration message (only a watch list is stored) is not this test's
    SharingUi.stateStore.value = SharingUi.emptyState
    val texts = texts(WatchListDetailsActivity::class.java)
    assertTrue("$texts", texts.containsAll(listOf("Watch lists", "Combined topics", "Low battery", "4")))
  }
}
