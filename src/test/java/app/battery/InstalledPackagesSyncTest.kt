package app.battery

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.utils.AppContextHolder
import net.quaritor.talrovex.utils.TimeRange
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InstalledPackagesSyncTest {
    private fun <T> offMain(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    private fun rows(sql: String): List<String> = offMain {
        TalroVexRoomDatabase.getInstance().openHelper.readableDatabase.query(sql).use { c ->
            generateSequence { if (c.moveToNext()) (0 until c.columnCount).joinToString("|") { c.getString(it) ?: "" } else null }.toList()
        }
    }

    private fun install(name: String, version: Int) = shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(
        PackageInfo().apply {
            packageName = name
            longVersionCode = version.toLong()
            versionName = "$version.0"
            applicationInfo = ApplicationInfo().apply { packageName = name }
        })

    @Before
    fun open() {
        AppContextHolder.context = RuntimeEnvironment.getApplication()
        TalroVexRoomDatabase.initialize(RuntimeEnvironment.getApplication())
    }

    @After
    fun close() = TalroVexRoomDatabase.getInstance().close()

    @Test
    fun installedListFollowsThePackagesAndRecordsUpdatesAndRemovals() {
        val sync = InstalledPackagesSync()
        val slice = TimeRange(0L, System.currentTimeMillis())
        install("com.example.mail", 3)
        install("com.example.maps", 7)
        offMain { runBlocking { sync.runSync(slice) } }
        assertTrue(rows("SELECT packageName, version FROM InstalledPackageRaw").containsAll(listOf("com.example.mail|3", "com.example.maps|7")))

        install("com.example.mail", 4)
        shadowOf(RuntimeEnvironment.getApplication().packageManager).deletePackage("com.example.maps")
        offMain { runBlocking { sync.runSync(slice) } }

        val installed = rows("SELECT packageName, version FROM InstalledPackageRaw WHERE packageName LIKE 'com.example.%'")
        assertEquals(listOf("com.example.mail|4"), installed)
        val changes = rows("SELECT packageName, oldVersion, newVersion FROM PackageInstallStatusRaw WHERE packageName LIKE 'com.example.%'")
        assertEquals(setOf("com.example.mail|-1|3", "com.example.maps|-1|7", "com.example.mail|3|4", "com.example.maps|7|-1"), changes.toSet())
    }
}
