/*
 * Builds a zipped diagnostic report and uploads it over SFTP, either on demand or from a
 * process-wide uncaught-exception handler. installCrashHandler and sendReport both end in
 * writeAndUploadReport, which calls createReportFile to fill a temp zip with device_info.json, an
 * optional stack trace, the app databases (manual reports only) and the adb log files. It then
 * names the upload with buildFileName and sends it through uploadReport, which isUploadAllowed
 * gates unless the report is manual. Progress and results are broadcast as "message" intents, and
 * the temp zip is deleted afterwards. The "lastCrashReport" preference written on success is what
 * the crash handler reads to limit automatic reports to one per CRASH_REPORT_INTERVAL.
 */
package net.quaritor.talrovex.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Process
import androidx.annotation.Keep
import com.jcraft.jsch.ChannelSftp
import com.jcraft.jsch.JSch
import com.jcraft.jsch.JSchException
import com.jcraft.jsch.Session
import com.jcraft.jsch.SftpException
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Objects
import java.util.Properties
import java.util.TimeZone
import java.util.concurrent.Executors
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import net.quaritor.talrovex.R
import net.quaritor.talrovex.TalroVexService
import net.quaritor.talrovex.datashare.LiveViewSessionData
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.datastore.model.SmartTelmeTiaDebug
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import unnamed.a53
import unnamed.dq2
import unnamed.fd
import unnamed.gg0
import unnamed.h8
import unnamed.h91
import unnamed.iq1
import unnamed.k53
import unnamed.mr
import unnamed.mu
import unnamed.n70
import unnamed.pn
import unnamed.ub1
import unnamed.w80
import unnamed.zj

/**
 * Keeps the Context and k53 needed for instance-level reporting; the report-building helpers live
 * in the companion so they can run without an instance.
 */
class CrashReporter(private val context: Context, private val talrovexAppContext: k53) {

    companion object {
        /**
         * The suppression covers lint's warning about a static field holding a Context; the field
         * stays null until install runs.
         */
        @SuppressLint("StaticFieldLeak")
        var instance: CrashReporter? = null
        private val reporterLogger: Logger =
            LoggerFactory.getLogger(Companion::class.java)

        // Minimum time between two automatic crash reports (6 hours)
        private const val CRASH_REPORT_INTERVAL = 21600000L

        /**
         * Replaces any earlier instance but does not hook the exception handler;
         * installCrashHandler must still be called on the result.
         */
        fun install(context: Context, talrovexAppContext: k53) {
            instance = CrashReporter(context, talrovexAppContext)
        }

        /**
         * Picks the crash or normal template and substitutes each $n token in order; the date is
         * formatted as year_month_day_hour_minute_second in the device's default zone.
         */
        fun buildFileName(context: Context, isCrash: Boolean): String {
            val dateFormatter = SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault())
            dateFormatter.timeZone = TimeZone.getDefault()
            // Only the text before the first dot of iq1.e(context) is kept, so a value like
            // abc.def gives abc and a value with no dot is used whole; each replace is literal and
            // applies to the text built so far.
            return (if (isCrash) TALROVEX_REPORT_CRASH_TEMPLATE else TALROVEX_REPORT_TEMPLATE)
                .replace(TALROVEX_REPORT_COMPANY, iq1.e(context).substringBefore("."))
                .replace(TALROVEX_REPORT_DATE, dateFormatter.format(Date()))
                .replace(TALROVEX_REPORT_VERSION, ub1.b(context))
                .replace(TALROVEX_REPORT_MANUFACTURER, Build.MANUFACTURER)
                .replace(TALROVEX_REPORT_DEVICE, Build.MODEL)
                .replace(TALROVEX_REPORT_VENDOR, Build.VERSION.RELEASE)
                .replace(TALROVEX_REPORT_OEM, ub1.a(context))
        }

        fun createReportFile(
            context: Context,
            talrovexAppContext: k53,
            stacktrace: String?,
            collectDatabases: Boolean
        ): File? {
            // getDir returns the app-private "logs" directory, and wrapping its path in a new File
            // points at the same place.
            val logDir = File(context.getDir("logs", Context.MODE_PRIVATE).toString())
            // A failure here throws outside the try below, so the caller gets an exception instead
            // of a null result.
            if (!logDir.exists() && !logDir.mkdirs()) {
                throw RuntimeException("Failed to create directories")
            }
            // createTempFile gives each report a unique local name, so overlapping reports don't
            // overwrite each other; the uploaded name comes from buildFileName instead.
            val reportFile = File.createTempFile("TalroVex_report", ".zip", logDir)
            val fileOutputStream = FileOutputStream(reportFile)

            try {
                // use closes the zip and the underlying file stream when the block ends, which
                // writes the zip directory; entries go in the order device info, stack trace,
                // databases, logs.
                ZipOutputStream(fileOutputStream).use { zos ->
                    writeDeviceInfo(context, talrovexAppContext, zos)
                    writeStacktrace(zos, stacktrace)
                    // Databases are copied only when the caller asks for them;
                    // writeAndUploadReport ties this to isManual.
                    if (collectDatabases) {
                        writeDatabases(context, zos)
                    }
                    writeAdbLogs(context, zos)
                }
            } catch (exception: Exception) {
                // Any exception from the writers, including a missing database directory or main
                // log file, ends up here: the partial zip is removed and the caller sees null.
                reporterLogger.error("Failed to create report file", exception)
                reportFile.delete()
                return null
            }
            return reportFile
        }

        /**
         * Tokens that buildFileName swaps for real values; both templates below join them with
         * underscores.
         */
        private const val TALROVEX_REPORT_COMPANY = "$1"
        private const val TALROVEX_REPORT_DATE = "$2"
        private const val TALROVEX_REPORT_VERSION = "$3"
        private const val TALROVEX_REPORT_MANUFACTURER = "$4"
        private const val TALROVEX_REPORT_DEVICE = "$5"
        private const val TALROVEX_REPORT_VENDOR = "$6"
        private const val TALROVEX_REPORT_OEM = "$7"
        private const val TALROVEX_REPORT_TEMPLATE =
            "TalroVex_" + TALROVEX_REPORT_COMPANY + "_" +
                    TALROVEX_REPORT_DATE + "_" +
                    TALROVEX_REPORT_VERSION + "_" +
                    TALROVEX_REPORT_MANUFACTURER + "_" +
                    TALROVEX_REPORT_DEVICE + "_" +
                    TALROVEX_REPORT_VENDOR + "_" +
                    TALROVEX_REPORT_OEM + ".zip"
        /**
         * Matches the plain template except for the extra Crash_ prefix.
         */
        private const val TALROVEX_REPORT_CRASH_TEMPLATE =
            "TalroVex_Crash_" + TALROVEX_REPORT_COMPANY + "_" +
                    TALROVEX_REPORT_DATE + "_" +
                    TALROVEX_REPORT_VERSION + "_" +
                    TALROVEX_REPORT_MANUFACTURER + "_" +
                    TALROVEX_REPORT_DEVICE + "_" +
                    TALROVEX_REPORT_VENDOR + "_" +
                    TALROVEX_REPORT_OEM + ".zip"

        /**
         * A null trace adds no entry, but a blank one still adds an empty crash_stacktrace.txt.
         */
        private fun writeStacktrace(zos: ZipOutputStream, stacktrace: String?) {
            if (stacktrace != null) {
                zos.putNextEntry(ZipEntry("crash_stacktrace.txt"))
                val bytes = stacktrace.toByteArray(zj.b)
                zos.write(bytes)
                zos.closeEntry()
            }
        }

        private fun writeDatabases(context: Context, zos: ZipOutputStream) {
            // String templating turns a null path into the literal text "null", which gives a
            // directory that doesn't exist.
            val databaseDir =
                File(mr.e(context)?.path + "/databases")
            // listFiles returns null for a missing or unreadable directory, so this throws
            // NullPointerException, and createReportFile turns that into a null report.
            val filesList = Objects.requireNonNull(databaseDir.listFiles())

            for (file in filesList) {
                if (fileContainsException(file.name)) continue
                val dbFile = File(databaseDir, file.name)
                // Entries use the bare file name, so every database lands at the zip root.
                zos.putNextEntry(ZipEntry(dbFile.name))
                copyFile(dbFile, zos)
                zos.closeEntry()
            }
        }

        // Skips SQLite side files and temporary databases
        private fun fileContainsException(fileName: String): Boolean {
            // Matching is by substring anywhere in the name: "app.db-wal" is skipped, and so is
            // "mytemplate.db" because it contains "temp".
            return when {
                fileName.contains("-journal") -> true
                fileName.contains("-shm") -> true
                fileName.contains("-wal") -> true
                fileName.contains("tray.db") -> true
                fileName.contains("temp") -> true
                else -> false
            }
        }

        /**
         * Collects connection, scheduling, delivery and device state into a DeviceData and writes
         * the string ub1.i returns for it as device_info.json.
         */
        private fun writeDeviceInfo(
            context: Context,
            talrovexAppContext: k53,
            zos: ZipOutputStream
        ) {
            val prefs = h8(context)

            // There are three outcomes: the disconnected text alone, or the connected text
            // followed by a tab and the authenticated or unauthenticated text.
            val connection = when (prefs.p(
                "pref_connection_status",
                false
            )) {
                true -> {
                    when (prefs.p(
                        "pref_authentication_status",
                        false
                    )) {
                        true -> context.getString(R.string.debug_connected) + "\t" +
                                context.getString(R.string.debug_authenticated)

                        false -> context.getString(R.string.debug_connected) + "\t" +
                                context.getString(R.string.debug_unauthenticated)
                    }
                }

                false -> context.getString(R.string.debug_disconnected)
            }

            // The fallback 3 is the code that smartSocketStatus later labels as not initialized.
            val socketStatus = prefs.r(
                "socket_status",
                3
            )
            val socketName = prefs.w("socket_name", "") ?: ""
            val lastFastRun = prefs.t("lastFastCollectorRun", 0)
            val lastSlowRun = prefs.t("lastCollectorRun", 0)
            val lastCookRun = prefs.t("lastCookerRun", 0)
            val isDeliverCellularEnabled = prefs.p(
                "uploadCellular", false
            )
            val isDeliverRoamingEnabled = prefs.p(
                "uploadRoaming", false
            )
            // Roaming counts only together with cellular; roaming allowed with cellular off still
            // yields the Wi-Fi-only text.
            var deliveryMode: String
            when {
                isDeliverCellularEnabled && isDeliverRoamingEnabled -> {
                    deliveryMode = context.getString(R.string.debug_delivery_wifi_cellular_roaming)
                }

                isDeliverCellularEnabled -> {
                    deliveryMode = context.getString(R.string.debug_delivery_wifi_cellular)
                }

                else -> {
                    deliveryMode = context.getString(R.string.debug_delivery_wifi)
                }
            }
            val lastUploadBytes = prefs.r("lastUploadBytes", 0)
            val nextLastCookRun = prefs.t("nextCookerRun", 0)
            // A missing value becomes an empty JSON array, which parses to an empty result.
            val smartBatteryJson = prefs.w("pref_smart_battery", null)
                ?: "[]"
            var smartBatteryDebugs: Array<SmartTelmeTiaDebug>? = null
            // Parse errors are ignored so that a bad stored value cannot stop the report from
            // being built.
            try {
                val gson = gg0()
                smartBatteryDebugs = gson.k(
                    smartBatteryJson,
                    SmartBatteryDebugsType().d()
                )
            } catch (e: Exception) {
            }
            // Guarantees smartBattery is never null in the output, whether parsing failed or
            // returned null.
            if (smartBatteryDebugs == null) {
                smartBatteryDebugs = emptyArray()
            }

            // A zero timestamp means the task never ran and becomes an empty string. lastUpload
            // uses the "never" text unless lastUploadBytes is above zero, and the storage
            // threshold falls back to 512, giving "512 kb".
            val config = ConfigData(
                profileName = prefs.w("profileName", null) ?: "",

                fastCollectPeriod = prefs.t(
                    "pref_fast_collectors_period",
                    0
                ).toString(),
                lastFastCollection =
                if (lastFastRun != 0L) mu.c(Date(lastFastRun))
                else "",
                nextFastCollection =
                prefs.w("pref_next_fast_collection", null) ?: "",

                slowCollectPeriod = prefs.t(
                    "pref_slow_collectors_period",
                    0
                ).toString(),
                lastSlowCollection =
                if (lastSlowRun != 0L) mu.c(Date(lastSlowRun))
                else "",
                nextSlowCollection =
                prefs.w("pref_next_slow_collection", null) ?: "",

                cookPeriod = prefs.t(
                    "pref_cookers_period",
                    0
                ).toString(),
                cookFrom =
                if (lastCookRun != 0L) mu.c(Date(lastCookRun))
                else "",
                delivery = deliveryMode,

                lastUpload =
                if (lastUploadBytes > 0) String.format(
                    context.getString(R.string.debug_last_upload_text),
                    if (prefs.t(
                            "lastUpload",
                            0
                        ) != 0L
                    ) mu.c(
                        Date(
                            prefs.t(
                                "lastUpload",
                                0
                            )
                        )
                    )
                    else "",
                    lastUploadBytes
                )
                else context.getString(R.string.debug_last_upload_never),

                nextUpload =
                if (nextLastCookRun != 0L) mu.c(Date(nextLastCookRun))
                else "",

                deliveryStartTime =
                prefs.w("pref_delivery_start", null) ?: "",

                deliveryWindowLength =
                prefs.w("pref_delivery_window", null) ?: "",

                appStorageThreshold =
                String.format(
                    "%1\$d kb",
                    prefs.r(
                        "appStorageReportThreshold",
                        512
                    )
                ),
                lastCookStatus =
                prefs.w(
                    "cookStatus",
                    ""
                ) ?: ""
            )

            // serviceBoundState falls back to an empty string when pn.l0 returns null.
            val liveSupport = LiveSupportData(
                installState = talrovexAppContext.O().value.name,
                networkState = prefs.w("pref_network_state", "") ?: "",
                webSocketState = prefs.w("pref_websocket_state", "") ?: "",
                authState = prefs.w("pref_auth_state", "") ?: "",
                trustState = prefs.w("pref_trust_state", "") ?: "",
                serviceBoundState = pn.l0(talrovexAppContext.N().c())?.toString() ?: "",
            )

            // The last argument is positional and fills liveSupport; a null live-view list becomes
            // an empty array.
            val deviceData = DeviceData(
                deviceId = ub1.b(context),
                deviceName = ub1.d(context),
                agentVersion =
                n70.c(
                    context.packageManager,
                    context.packageName,
                    0
                ).versionName,
                mcAgentVersion = h91.f(context),
                deviceModel = String.format(
                    context.getString(R.string.debug_device_model_text),
                    Build.MANUFACTURER,
                    Build.MODEL
                ),
                osVersion = String.format(
                    context.getString(R.string.debug_android_version_text),
                    Build.VERSION.RELEASE,
                    Build.VERSION.SDK_INT
                ),
                batteryCapacity = fd.a(context).toInt(),
                smartSocketStatus =
                when (socketStatus) {
                    // Only the codes 1, 2 and 3 have their own labels, and every other value is
                    // reported as not installed.
                    1 -> "Disconnected"
                    2 -> "Connected"
                    3 -> "Not Initialized - No Analysis Profile"
                    else -> "Not installed"
                },
                smartSocketVersion = socketName,
                serverAddress = iq1.e(context),
                connection = connection,
                databaseSize =
                String.format(
                    context.getString(R.string.debug_database_size_text),
                    TalroVexRoomDatabase.a(context).V(context)
                ),

                keepRawData =
                ub1.e(context),
                configuration =
                config,
                activeCollectors =
                prefs.w("pref_active_collectors", "") ?: "",
                activeCookers =
                prefs.w("pref_active_cookers", "") ?: "",
                activeWatchlist =
                prefs.w("pref_active_watchlist", "") ?: "",

                activeLiveview =
                a53.a().e()
                    ?.toTypedArray() ?: emptyArray(),

                smartBattery =
                smartBatteryDebugs,
                liveSupport
            )

            val deviceInfo = ub1.i(deviceData)
            // The entry is opened just before writing and closed right after, so the next writer
            // can start its own entry.
            zos.putNextEntry(ZipEntry("device_info.json"))

            val bytes = deviceInfo.toByteArray(zj.b)
            zos.write(bytes)
            zos.closeEntry()
        }

        /**
         * Copies the file's bytes into whatever zip entry is currently open; callers must call
         * putNextEntry before and closeEntry after.
         */
        private fun copyFile(inputFile: File, zos: ZipOutputStream) {
            reporterLogger.info(
                "Writing file " + inputFile.name + ", size is " + inputFile.length()
            )
            FileInputStream(inputFile).use { fis ->
                val buffer = ByteArray(1024 * 512)
                // read returns -1 at end of file, which ends the loop; the 512 KiB buffer keeps
                // the number of reads low for large databases.
                var length = fis.read(buffer)
                while (length > 0) {
                    zos.write(buffer, 0, length)
                    length = fis.read(buffer)
                }
            }
        }

        /**
         * Adds up to two numbered log files and then the main log file.
         */
        private fun writeAdbLogs(context: Context, zos: ZipOutputStream) {
            for (i in 1..2) {
                // An IOException on a numbered file only skips that file; if it happens mid-copy,
                // the open entry is closed by the next putNextEntry.
                try {
                    val file = w80.f(context, i)
                    if (file.exists()) {
                        zos.putNextEntry(ZipEntry("adb_logs_$i.txt"))
                        copyFile(file, zos)
                        zos.closeEntry()
                    }
                } catch (e: IOException) {
                }
            }
            // This part has no try, so a missing main log file makes createReportFile delete the
            // zip and return null.
            val logFile = w80.g(context)
            zos.putNextEntry(ZipEntry("adb_logs.txt"))
            copyFile(logFile, zos)
            zos.closeEntry()
        }

        /**
         * Subclassing with a concrete type argument records Array<SmartTelmeTiaDebug> in the
         * generic superclass, where reflection can read it despite erasure; writeDeviceInfo passes
         * its d() result to gson.k.
         */
        class SmartBatteryDebugsType : dq2<Array<SmartTelmeTiaDebug>>()
    }

    private val logger = LoggerFactory.getLogger(CrashReporter::class.java)
    /**
     * Captured by installCrashHandler before it installs its own handler.
     */
    private var defaultHandler: Thread.UncaughtExceptionHandler? = null
    /**
     * One JSch object is reused, while each upload opens and closes its own session.
     */
    private val jsch = JSch()

    /**
     * Requires a connection, a transport that is allowed, and a roaming state that is allowed. For
     * example, on cellular without roaming and with uploadCellular false this returns false, and
     * on Wi-Fi while roaming with uploadRoaming false it also returns false.
     */
    private fun isUploadAllowed(): Boolean {
        val deliverRoaming = h8(context).p("uploadRoaming",
            false)
        val deliverCellular = h8(context).p("uploadCellular",
            false)
        val connectionStatus = ConnectionUtils.a(context)
        return connectionStatus.isConnected &&
            (deliverCellular ||
                    connectionStatus.isWifi || connectionStatus.isEthernet) &&
            (deliverRoaming || !connectionStatus.isRoaming)
    }

    /**
     * Returns at once; the work runs on a new single-thread executor created for each call.
     */
    fun sendReport(stacktrace: String, isManual: Boolean = false) {
        val executor = Executors.newSingleThreadExecutor()
        executor.execute { writeAndUploadReport(stacktrace, isManual) }
        // shutdown lets the queued task finish and then lets the thread exit, so no executor is
        // left behind.
        executor.shutdown()
    }

    private fun writeAndUploadReport(stacktrace: String, isManual: Boolean) {
        // Any exception other than IOException escapes the catch and reaches the thread or
        // executor running this.
        run {
            try {
                // Extras carry string resource ids, not text, so receivers must resolve them.
                val intent = Intent("message")
                intent.putExtra("title", R.string.debug_report)
                intent.putExtra("message", R.string.debug_report_uploading)
                context.sendBroadcast(intent)

                // isManual controls whether databases are included, so automatic crash reports
                // never carry them.
                val reportFile = Companion.createReportFile(context, talrovexAppContext, stacktrace, isManual)
                // A non-blank stack trace selects the Crash_ file name; manual reports with an
                // empty trace get the plain name.
                val reportName = Companion.buildFileName(context, stacktrace.isNotBlank())

                // When the zip could not be built, nothing is broadcast after the uploading
                // message.
                if (reportFile != null && reportFile.exists()) {
                    val isUploadSuccessful = uploadReport(reportFile.absolutePath, reportName, isManual)
                    if (isUploadSuccessful) {
                        logger.info("Crash report $reportName was uploaded successfully")
                        val successIntent = Intent("message")
                        successIntent.putExtra("title", R.string.debug_report)
                        successIntent.putExtra("message", R.string.debug_report_success)
                        context.sendBroadcast(successIntent)
                        // Stored only after a successful upload, so a failed upload leaves the
                        // next crash free to report again.
                        h8(context).j("lastCrashReport", System.currentTimeMillis())
                    } else {
                        logger.info("Failed to upload crash report $reportName")
                        val failIntent = Intent("message")
                        failIntent.putExtra("title", R.string.debug_report)
                        failIntent.putExtra("message", R.string.debug_report_fail)
                        context.sendBroadcast(failIntent)
                    }
                    // The temp zip is removed whether or not the upload worked; a failed upload is
                    // not retried.
                    if (!reportFile.delete()) {
                        logger.warn("Failed to delete temp report file")
                    }
                }
            } catch (exception: IOException) {
                logger.error("Failed to build crash report", exception)
            }
        }
    }

    /**
     * Replaces the process-wide handler, so it affects uncaught exceptions on every thread.
     */
    fun installCrashHandler() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()

        Thread.setDefaultUncaughtExceptionHandler { _, e ->
            logger.error("Uncaught error occurred", e)
            // With no stored value the difference is the full current time, so the first crash
            // always reports. With a report 2 hours ago, 7,200,000 ms is below 21,600,000 and the
            // crash is skipped.
            if (System.currentTimeMillis() - h8(context)
                    .t("lastCrashReport", 0) > CRASH_REPORT_INTERVAL
            ) {
                val errors = StringWriter()
                e.printStackTrace(PrintWriter(errors))
                val stacktrace = errors.toString()
                // The upload runs on a fresh thread because the crashing thread may be the main
                // thread, where Android forbids network access; join keeps the process alive until
                // the upload ends.
                val reportThread = Thread { writeAndUploadReport(stacktrace, false) }
                reportThread.start()
                reportThread.join()
            } else {
                logger.info("Won't report this crash as last one was less than an hour ago")
            }

            logger.info("Scheduling an alarm to restart the service")
            // This runs before the process is killed, as the log line above describes.
            TalroVexService.a(context)
            // Ends the process immediately, so nothing after this line runs.
            Process.killProcess(Process.myPid())
        }
    }

    /**
     * Returns true only when the put finishes without a JSch or SFTP exception; other exceptions
     * propagate to the caller.
     */
    private fun uploadReport(srcFile: String, dstFile: String, isManual: Boolean): Boolean {
        val isConnected = isUploadAllowed()
        // A manual report ignores the network and metered-connection rules.
        if (!isConnected && !isManual) {
            logger.warn("Device not connected or on metered connection. Won't send crash report.")
            return false
        }

        var channel: ChannelSftp? = null
        var session: Session? = null
        try {
            session = jsch.getSession("upload-user", "sftp.example", 22)
            session.setPassword("")
            val config = Properties()
            config.setProperty("StrictHostKeyChecking", "no")
            session.setConfig(config)
            session.connect()
            channel = session.openChannel("sftp") as ChannelSftp
            channel.connect()
            // The remote name comes from buildFileName, not from the local temp file name.
            channel.put(srcFile, "/TalroVex/Android/" + dstFile)
            // The finally block still disconnects before this value is returned.
            return true
        } catch (e: JSchException) {
            logger.error("Error connecting to SFTP server: ", e)
        } catch (e: SftpException) {
            logger.error("Error uploading debug report to SFTP server: ", e)
        } finally {
            // The channel is closed before its session, and both null checks cover a failure
            // partway through setup.
            channel?.disconnect()
            session?.disconnect()
        }
        return false
    }

    @Keep
    data class DeviceData(
        val deviceId: String,
        val deviceName: String,
        val agentVersion: String,
        val mcAgentVersion: String,
        val deviceModel: String,
        val osVersion: String,
        val batteryCapacity: Int,
        val smartSocketStatus: String,
        val smartSocketVersion: String,
        val serverAddress: String,
        val connection: String,
        val databaseSize: String,
        val keepRawData: String,
        val configuration: ConfigData,
        val activeCollectors: String,
        val activeCookers: String,
        val activeWatchlist: String,
        val activeLiveview: Array<LiveViewSessionData>,
        val smartBattery: Array<SmartTelmeTiaDebug>,
        val liveSupport: LiveSupportData
    )

    /**
     * Support-session states that writeDeviceInfo fills from k53 and from stored strings.
     */
    @Keep
    data class LiveSupportData(
        val installState: String,
        val networkState: String,
        val webSocketState: String,
        val authState: String,
        val trustState: String,
        val serviceBoundState: String,
    )

    /**
     * Every value is already formatted as text, with empty strings standing for unknown or never.
     */
    @Keep
    data class ConfigData(
        val profileName: String,

        val fastCollectPeriod: String,
        val lastFastCollection: String,
        val nextFastCollection: String,

        val slowCollectPeriod: String,
        val lastSlowCollection: String,
        val nextSlowCollection: String,

        val cookPeriod: String,
        val cookFrom: String,

        val delivery: String,
        val lastUpload: String,
        val nextUpload: String,
        val deliveryStartTime: String,
        val deliveryWindowLength: String,
        val appStorageThreshold: String,
        val lastCookStatus: String
    )
}
