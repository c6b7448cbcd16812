package net.quaritor.talrovex.datastore

import app.settings.store.AgentSettings
import monitor.data.MonitorRecord
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import talrovex.datastore.dao.RawEntityInsertAdapter
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class TalroVexRoomDatabaseTest {
  // Room refuses the main thread, as the app's own callers never use it.
  private fun <T> offMain(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

  @After
  fun close() = TalroVexRoomDatabase.getInstance().close()

  @Test
  fun monitorRecordsAreReadBackByTimeRange() {
    TalroVexRoomDatabase.initialize(RuntimeEnvironment.getApplication())
    val dao = TalroVexRoomDatabase.getInstance().monitorDao()
    val times = offMain {
      val insert = dao.lock as RawEntityInsertAdapter
      for (time in listOf(100L, 200L, 300L, 400L)) insert.insert(MonitorRecord(7, time, time, null, null, null, 0))
      insert.insert(MonitorRecord(8, 200L, 1L, null, null, null, 0))
      dao.queryMonitorData(200L, 7, 300L).map { (it as MonitorRecord).timestamp }
    }
    assertEquals(listOf(200L, 300L), times)
  }

  @Test
  fun settingWrittenOnTheMainThreadSurvivesReopeningTheDatabase() {
    TalroVexRoomDatabase.initialize(RuntimeEnvironment.getApplication())
    // The service's onCreate and the command receiver write settings on the main thread.
    AgentSettings.INSTANCE.setLogLevel("DEBUG")
    TalroVexRoomDatabase.getInstance().close()

    TalroVexRoomDatabase.initialize(RuntimeEnvironment.getApplication())
    assertEquals("DEBUG", AgentSettings.INSTANCE.logLevel)
  }
}
