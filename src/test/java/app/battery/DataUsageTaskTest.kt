package app.battery

import android.app.AppOpsManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Process
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.runBlocking
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.utils.AppContextHolder
import net.quaritor.talrovex.utils.DateUtils
import net.quaritor.talrovex.utils.FixedTimeScheduler
import net.quaritor.talrovex.utils.ScheduledTask
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executors

/**
 * Robolectric 4.18 has no NetworkStatsManager shadow, and without usage access the reader takes
 * its own fallback: the device agent's network_stats table, served here by a fake agent.
 */
@RunWith(RobolectricTestRunner::class)
class DataUsageTaskTest {
    /** The fake agent's per-app buckets: uid 10001 on Wi-Fi (type 1), uid 10002 on mobile (type 0). */
    class FakeAgentProvider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
            val cursor = MatrixCursor(arrayOf("uid", "beginTimeStamp", "endTimeStamp", "rxBytes", "txBytes", "roaming"))
            when (args!![0]) {
                "1" -> cursor.addRow(arrayOf<Any>(10001, args[1].toLong(), args[2].toLong(), 700L, 70L, 1))
                "0" -> cursor.addRow(arrayOf<Any>(10002, args[1].toLong(), args[2].toLong(), 300L, 30L, 1))
            }
            return cursor
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    private val app = RuntimeEnvironment.getApplication()

    private fun <T> offMain(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    @Before
    fun setUp() {
        AppContextHolder.context = app
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_IGNORED)
        TalroVexRoomDatabase.initialize(app)
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "net.quaritor.mobicontrol" })
        Robolectric.setupContentProvider(FakeAgentProvider::class.java, "net.quaritor.mobicontrol.deviceInfo")
        shadowOf(app.packageManager).setNameForUid(10001, "com.acme.mail:sync")
        shadowOf(app.packageManager).setNameForUid(10002, "com.acme.maps")
    }

    @After
    fun close() = TalroVexRoomDatabase.getInstance().close()

    /** A full 2-h bucket is stored per network type, apps named by their uid. */
    @Test
    fun fullBucketIsStoredPerType() {
        val bucketEnd = DateUtils.floorToInterval(7_200_000L)
        val bucketStart = bucketEnd - 7_200_000L
        val dao = TalroVexRoomDatabase.getInstance().appDataUsageDao()
        val rows = offMain {
            val task = DataUsageTask()
            task.lastRunTime = bucketStart
            runBlocking { FullBucketUsageCollector(task).invoke(this) }
            listOf(0, 1, 9).associateWith { type ->
                dao.getRecords(bucketStart, type, bucketEnd).map { "${it.packageName} ${it.totalTime}/${it.foregroundTime}" }
            }
        }
        assertEquals(mapOf(0 to listOf("com.acme.maps 300/30"), 1 to listOf("com.acme.mail 700/70"), 9 to emptyList()), rows)
    }

    /**
     * Each job runs where its guard lets it: full buckets at the 2-h boundary, the mid bucket 1 h
     * after it, the roaming hour 5 s before the next boundary.
     */
    @Test
    fun jobsAreScheduledAtTheirOwnOffsets() {
        FixedTimeScheduler.INSTANCE.startScheduling(app)
        val task = offMain { DataUsageTask().also { runBlocking { it.cleanupBefore(900_000L) } } }
        val deadline = System.currentTimeMillis() + 5000
        // The list is changed on the execution scope's one thread only: it is read there too.
        val listThread = FixedTimeScheduler.executionScope.coroutineContext[CoroutineDispatcher]!!
        fun scheduled() = runBlocking(listThread) {
            FixedTimeScheduler.scheduledTasks.map { it as ScheduledTask }.filter { (it.task as? TaskRunner)?.owner === task }
        }
        while (scheduled().size < 3 && System.currentTimeMillis() < deadline) Thread.sleep(10)
        val offsets = scheduled().associate { (it.task as TaskRunner).kind to it.offset }
        assertTrue(scheduled().all { it.period == 7_200_000L })
        assertEquals(mapOf(0 to 0L, 1 to 3_600_000L, 2 to 7_195_000L), offsets)
    }
}
