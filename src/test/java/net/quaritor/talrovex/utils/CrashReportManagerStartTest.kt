package net.quaritor.talrovex.utils

import android.app.AlarmManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import app.settings.store.AgentSettings
import java.io.File
import java.util.zip.ZipFile
import net.quaritor.talrovex.AppLauncher
import net.quaritor.talrovex.TalroVexApplication
import net.quaritor.talrovex.receivers.ServiceCommandReceiver
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.slf4j.LoggerFactory
import standin.ReportUploadServer

/** The debug report on the program's own start: saved, sent on a crash, sent on command. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TalroVexApplication::class)
class CrashReportManagerStartTest {
    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val serverRoot = TemporaryFolder()

    @Before
    fun agent() = AppLauncher.installAgent(app, mapOf("deviceId" to "report-device", "deviceName" to "Report device"))

    /** The upload server's stand-in (its login: the app's user, with the empty password the app sends), and the setting pointing the app at it. */
    private fun uploadServer(): ReportUploadServer {
        val server = ReportUploadServer(serverRoot.root, "upload-user", "")
        AgentSettings.INSTANCE.reportServer = "sftp://upload-user@localhost:${server.port}/TalroVex/Android/"
        return server
    }

    /** The entries of the report zip that shows up in folder (the report is written off the main thread). */
    private fun awaitReport(folder: File): Map<String, String> {
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            val entries = folder.listFiles().orEmpty().filter { it.name.endsWith(".zip") }.firstNotNullOfOrNull { file ->
                runCatching { ZipFile(file).use { zip -> zip.entries().toList().associate { it.name to zip.getInputStream(it).reader().readText() } } }.getOrNull()
            }
            if (entries != null && "device_info.json" in entries) return entries
            Thread.sleep(200)
        }
        throw AssertionError("no report in $folder")
    }

    @Test
    fun aSavedReportIsAZipWithThisDevicesInfoAndTheLog() {
        LoggerFactory.getLogger(CrashReportManagerStartTest::class.java).info("a line before the report")

        ServiceCommandReceiver().onReceive(app, Intent("save_debug_report"))

        val report = awaitReport(app.getExternalFilesDir(null)!!)
        val info = JSONObject(report.getValue("device_info.json"))
        assertEquals("report-device", info.getString("device_id"))
        assertEquals("${Build.MANUFACTURER} ${Build.MODEL}", info.getString("device_model"))
        assertTrue(report.getValue("talrovex.log").contains("a line before the report"))
    }

    @Test
    fun aSecondCrashWithinADaySendsNoSecondReportAndArmsTheRestart() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        )
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
        uploadServer().use { server ->
            val crashed = System.currentTimeMillis()
            CrashReportManager.handleUncaughtException(Thread.currentThread(), IllegalStateException("first"))
            CrashReportManager.handleUncaughtException(Thread.currentThread(), IllegalStateException("second"))
            val restarted = System.currentTimeMillis() + 5_000

            val sent = server.received("/TalroVex/Android").listFiles()!!.single()
            assertTrue(sent.name.startsWith("TalroVex_Crash_"))
            val alarms = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
            assertTrue(alarms.any { it.type == AlarmManager.RTC_WAKEUP && it.triggerAtTime in crashed + 5_000..restarted })
        }
    }

    @Test
    fun sendDebugReportUploadsTheReportToTheServerTheSettingNames() {
        uploadServer().use { server ->
            ServiceCommandReceiver().onReceive(app, Intent("send_debug_report"))

            val report = awaitReport(server.received("/TalroVex/Android"))
            assertEquals("report-device", JSONObject(report.getValue("device_info.json")).getString("device_id"))
        }
    }

    @Test
    fun aFailedUploadRunsTheSendsFailedStep() {
        AgentSettings.INSTANCE.reportServer = "sftp://upload-user@localhost:1/TalroVex/Android/"
        val failed = java.util.concurrent.CountDownLatch(1)
        CrashReportManager.sendReport({}, { failed.countDown() }, {})
        assertTrue(failed.await(20, java.util.concurrent.TimeUnit.SECONDS))
    }
}
