package app.appdata

import config.ApplicationWhiteListEntry
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import talrovex.datastore.dao.DatabaseWriteTask
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class ClearTableCallableTest {
  // Room refuses the main thread, as the applier's own callers never use it.
  private fun <T> offMain(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

  private fun whitelistRows(): Int =
    TalroVexRoomDatabase.getInstance().query("SELECT COUNT(*) FROM ApplicationWhiteList", null)
      .use { it.moveToFirst(); it.getInt(0) }

  @After
  fun close() = TalroVexRoomDatabase.getInstance().close()

  @Test
  fun whitelistIsWrittenThenClearedAsTheApplierReplacesIt() {
    TalroVexRoomDatabase.initialize(RuntimeEnvironment.getApplication())
    val dao = TalroVexRoomDatabase.getInstance().applicationWhiteListDao()
    val rows = offMain {
      val entries = arrayListOf(ApplicationWhiteListEntry(1, "a.b", true, false), ApplicationWhiteListEntry(2, "c.d", false, true))
      DatabaseWriteTask(dao, 2, entries).call()
      val written = whitelistRows()
      ClearTableCallable(dao, 0).call()
      written to whitelistRows()
    }
    assertEquals(2 to 0, rows)
  }
}
