package net.quaritor.talrovex

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import monitor.data.MonitorRecord
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import talrovex.datastore.dao.RawEntityInsertAdapter
import java.time.Duration
import java.util.concurrent.Executors

/** The database viewer opened on a table, as the start command opens it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DBDataActivityTest {
  @Before
  fun putRows() {
    TalroVexRoomDatabase.initialize(RuntimeEnvironment.getApplication())
    val insert = TalroVexRoomDatabase.getInstance().monitorDao().lock as RawEntityInsertAdapter
    Executors.newSingleThreadExecutor().submit {
      insert.insert(MonitorRecord(7, 1000L, 41L, null, "first-row", null, 0))
      insert.insert(MonitorRecord(8, 2000L, 42L, null, "second-row", null, 0))
    }.get()
  }

  @After
  fun close() = TalroVexRoomDatabase.getInstance().close()

  @Test
  fun startShowsTheNamedTablesRows() {
    val texts = AppLauncher.start("activity .DBDataActivity -e SHOW_TABLE_NAME MonitorData").texts
    assertTrue(texts.containsAll(listOf("id", "tId", "time", "valueString", "first-row", "second-row", "41", "42")))
  }

  @Test
  fun searchNarrowsTheRows() {
    val activity = AppLauncher.start("activity .DBDataActivity -e SHOW_TABLE_NAME MonitorData").activity!!
    val field = AppLauncher.nodes(activity.window.decorView)
      .first { it.config.contains(SemanticsActions.SetText) }
    field.config[SemanticsActions.SetText].action!!(AnnotatedString("second"))
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    val rows = AppLauncher.texts(activity.window.decorView).filter { it.endsWith("-row") }
    assertEquals(listOf("second-row"), rows)
  }
}
