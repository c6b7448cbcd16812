package app.battery

import android.os.Environment
import kotlinx.coroutines.runBlocking
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.utils.TimeRange
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowStatFs
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class StorageUsageTaskTest {
    @After
    fun close() = TalroVexRoomDatabase.getInstance().close()

    /** The sizes of the internal and system file systems are stored at the slice's end. */
    @Test
    fun fileSystemSizesAreStored() {
        TalroVexRoomDatabase.initialize(RuntimeEnvironment.getApplication())
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 300)
        ShadowStatFs.registerStats(Environment.getRootDirectory(), 500, 100, 50)
        val row = Executors.newSingleThreadExecutor().submit<String> {
            val task: SessionCoroutine = StorageUsageTask()
            runBlocking { task.runSync(TimeRange(0, 7_000)) }
            TalroVexRoomDatabase.getInstance().query("SELECT * FROM StorageUsageRaw", null).use {
                it.moveToFirst()
                (0 until it.columnCount).joinToString { i -> "${it.getColumnName(i)}=${it.getLong(i)}" }
            }
        }.get()
        assertEquals("time=7000, systemTotal=2048000, systemFree=204800, internalTotal=4096000, internalFree=1228800", row)
    }
}
