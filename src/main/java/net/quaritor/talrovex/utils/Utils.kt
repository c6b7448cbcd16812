/*
 * Collects app-wide helpers in one singleton: preference reads and writes, MC agent lookups,
 * Android device and network facts, file copying, hex conversion, date formatting and period
 * arithmetic. Most settings go through a new PrefsStore per call, so a setter and its getter pair
 * up only by sharing a string key such as "serverList" or "cookingStatus". Device facts come
 * either from Build and system services or from McAgent, whose device id is cached in the shared
 * deviceId fields for up to an hour. The two SimpleDateFormat fields are shared mutable state:
 * initDateFormats must run before formatDate, formatTime or getDebugStatusText.
 */
package net.quaritor.talrovex.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.ParcelFileDescriptor
import android.telephony.TelephonyManager

import androidx.annotation.Keep

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.lang.reflect.Constructor
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import net.quaritor.talrovex.R
import net.quaritor.talrovex.TalroVexService
import net.quaritor.talrovex.cookers.model.DeviceInfo
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase

import org.slf4j.Logger
import org.slf4j.LoggerFactory

import unnamed.ContextHelper
import unnamed.KeyValueStore
import unnamed.McAgent
import unnamed.PreferenceValue
import unnamed.PrefsStore

object Utils {

    /**
     * One slf4j logger shared by every method here; copyFile, getBatteryCapacity and
     * loadServerList write to it.
     */
    @JvmField
    val LOGGER: Logger = LoggerFactory.getLogger(Utils::class.java)

    /**
     * Both formats stay null until initDateFormats runs; formatDate and formatTime dereference
     * them with !!, so calling those first throws NullPointerException for a non-null date.
     */
    @JvmField
    var dateFormat: SimpleDateFormat? = null
    @JvmField
    var timeFormat: SimpleDateFormat? = null

    // Cached device id from the MC agent and the time it was last fetched
    @JvmField
    var deviceId: String? = null
    /**
     * Milliseconds of the last fetch that returned a non-null id; the initial 0 never blocks a
     * fetch because a null deviceId triggers one anyway.
     */
    @JvmField
    var deviceIdTimestamp: Long = 0

    /**
     * Captures the default locale at call time; a later locale change is not picked up unless this
     * runs again.
     */
    fun initDateFormats() {
        dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        timeFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
    }

    /**
     * The check uses key presence, not content, so a stored but empty "serverList" still counts as
     * configured.
     */
    fun isServerConfigured(context: Context): Boolean {
        val prefs = PrefsStore(context)
        return prefs.contains("serverList") ||
                prefs.getBoolean("useMcMessenger", false)
    }

    /**
     * Both conditions must hold: standalone collection (stored flag or forceStandalone) and a
     * granted permission, so a granted permission alone returns false.
     */
    fun checkPermission(context: Context, permission: String, forceStandalone: Boolean): Boolean {
        return (
                (forceStandalone || PrefsStore(context).getBoolean(
                    "collectStandaloneData", false
                ))
                        && ContextHelper.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
                )
    }

    /**
     * Matched against Build.MANUFACTURER by whole-string equality that ignores case, so "samsung"
     * matches but a value such as "Zebra" does not match "Zebra Technologies".
     */
    @JvmField
    val RUGGED_MANUFACTURERS: List<String> = listOf(
        "Zebra Technologies",
        "PANASONIC",
        "Bluebird",
        "Honeywell",
        "POINTMOBILE",
        "Datalogic",
        "Samsung",
        "SUNMI"
    )

    val isRuggedDevice: Boolean
        get() = RUGGED_MANUFACTURERS.any { it.equals(Build.MANUFACTURER, ignoreCase = true) }

    /**
     * Returns false when standalone collection is off, without touching the usage stats service.
     */
    fun hasUsageStats(context: Context): Boolean {
        if (!PrefsStore(context).getBoolean("collectStandaloneData", false)) {
            return false
        }
        val usm = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        // Asks for daily buckets from epoch 0 to now; an empty list, which is what the service
        // gives when no stats are available to this app, makes the result false.
        val aggregateStats = usm.queryUsageStats(
            UsageStatsManager.INTERVAL_DAILY,
            0,
            System.currentTimeMillis()
        )
        return aggregateStats.isNotEmpty()
    }

    /**
     * On API 33 and above the Int flags are widened to Long and wrapped in the typed flags object;
     * older levels get the plain Int overload. The three extensions below follow the same split.
     */
    fun PackageManager.queryActivities(intent: Intent, flags: Int): List<ResolveInfo> {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            queryIntentActivities(intent, PackageManager.ResolveInfoFlags.of(flags.toLong()))
        } else {
            @Suppress("DEPRECATION")
            queryIntentActivities(intent, flags)
        }
    }

    /**
     * Throws NameNotFoundException from either branch when the package is not installed.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun PackageManager.getApplicationInfoCompat(packageName: String, flags: Int): ApplicationInfo {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getApplicationInfo(packageName, PackageManager.ApplicationInfoFlags.of(flags.toLong()))
        } else {
            @Suppress("DEPRECATION")
            getApplicationInfo(packageName, flags)
        }
    }

    fun PackageManager.getInstalledPackagesCompat(flags: Int): List<PackageInfo> {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getInstalledPackages(PackageManager.PackageInfoFlags.of(flags.toLong()))
        } else {
            @Suppress("DEPRECATION")
            getInstalledPackages(flags)
        }
    }

    fun PackageManager.getPackageInfoCompat(packageName: String, flags: Int): PackageInfo {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))
        } else {
            @Suppress("DEPRECATION")
            getPackageInfo(packageName, flags)
        }
    }

    /**
     * Any entry equal to 1 sends "decommission" to TalroVexService; otherwise, including an empty
     * list or one holding only nulls, "commission" is sent.
     */
    fun updateCommissionState(statuses: List<Int?>, context: Context) {
        if (statuses.contains(1)) {
            val intent = Intent(context, TalroVexService::class.java).apply { action = "decommission" }
            context.startService(intent)
        } else {
            val intent = Intent(context, TalroVexService::class.java).apply { action = "commission" }
            context.startService(intent)
        }
    }

    /**
     * Inverse of bytesToHex: "0AFF" gives [10, -1], an odd length gives null, and an empty string
     * gives an empty array.
     */
    fun hexToBytes(hex: String): ByteArray? {
        if (hex.length % 2 != 0) return null
        var idx = 0
        // The array initializer is inline, so the return null inside it exits hexToBytes entirely
        // when any pair fails to parse as base-16.
        return ByteArray(hex.length / 2) { _ ->
            val c = hex.substring(idx, idx + 2)
            idx += 2
            (c.toIntOrNull(16) ?: return null).toByte()
        }
    }

    fun setCookingStatus(context: Context, newStatus: Int) {
        PrefsStore(context).putInt("cookingStatus", newStatus)
    }

    fun setServerUrl(context: Context, serverUrl: String) {
        PrefsStore(context).putString("serverList", serverUrl)
    }

    /**
     * Always returns false after clearing the flag, so callers can use the result directly as the
     * new state.
     */
    fun disableMcMessenger(context: Context): Boolean {
        PrefsStore(context).putBoolean("useMcMessenger", false)
        return false
    }

    /**
     * Two uppercase hex digits per byte; negative bytes format as unsigned, so [10, -1] gives
     * "0AFF".
     */
    fun bytesToHex(data: ByteArray): String {
        val sb = StringBuilder(data.size * 2)
        for (b in data) {
            sb.append(String.format("%02X", b))
        }
        return sb.toString()
    }

    /**
     * Source and destination pick their access path independently, so a file may be read through
     * the agent and written directly, or the reverse. Every branch yields a FileInputStream or
     * FileOutputStream subclass, which is what lets the copy use channel transferTo. Opening the
     * destination directly truncates an existing file. Both use blocks close their streams even
     * when the transfer throws.
     */
    @Throws(IOException::class)
    fun copyFile(context: Context, from: File, to: File, skipStandaloneCheck: Boolean, skipDstStandaloneCheck: Boolean) {
        LOGGER.info("Trying to copy from ${from.absolutePath} to ${to.absolutePath}")
        // Either flag, or a granted storage permission, opens the File directly. Otherwise the
        // path is opened through the MC agent, and a null descriptor throws IOException; the
        // agent's descriptor stays open while the stream reads or writes and closes with it.
        (
            if (
                skipStandaloneCheck ||
                ContextHelper.checkSelfPermission(
                    context,
                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
            ) {
                FileInputStream(from)
            } else {
                val `in` = McAgent.openFileDescriptor(context, from.path, "r") ?: throw IOException("MC agent returned null")
                ParcelFileDescriptor.AutoCloseInputStream(`in`)
            }
        ).use { input ->
            (
                if (
                    skipDstStandaloneCheck ||
                    ContextHelper.checkSelfPermission(
                        context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                ) {
                    FileOutputStream(to)
                } else {
                    val out = McAgent.openFileDescriptor(context, to.path, "w") ?:
                            throw IOException("MC agent returned null")
                    ParcelFileDescriptor.AutoCloseOutputStream(out)
                }
            ).use { output ->
                input.channel.transferTo(0, input.channel.size(), output.channel)
            }
        }
    }

    /**
     * Returns -1 when setCookingStatus has never stored a value.
     */
    fun getCookingStatus(context: Context): Int {
        return PrefsStore(context).getInt("cookingStatus", -1)
    }

    fun getAppVersionName(context: Context): String {
        return context.packageManager.getPackageInfoCompat(context.packageName, 0).versionName
    }

    fun getIndexedLogFile(context: Context, index: Int): File {
        // For example, index 2 gives "talrovex.2.log".
        return File(context.filesDir, "talrovex.%s.log".replace("%s", index.toString()))
    }

    /**
     * Reads the value through reflection on PowerProfile, an internal platform class, and
     * multiplies it by 1000; for example 3000.0 becomes 3000000.0.
     */
    @SuppressLint("PrivateApi")
    fun getBatteryCapacity(context: Context): Double {
        return try {
            val constructor: Constructor<*> = Class.forName("com.android.internal.os.PowerProfile")
                .getConstructor(Context::class.java)
            val obj = constructor.newInstance(context)
            Class.forName("com.android.internal.os.PowerProfile")
                .getMethod("getBatteryCapacity")
                .invoke(obj) as Double
        } catch (e: Exception) {
            LOGGER.error(
                "[Utils][getBatteryCapacity] - Failed to get battery capacity",
                e
            )
            // On any reflection failure the 0.0 fallback is still multiplied by 1000, so the
            // method returns 0.0 rather than throwing.
            0.0
        } * 1000
    }

    /**
     * Reads keys id_0 through id_{n-1}, where n is "battery_number"; a count of 0 or less gives an
     * empty list, and null reads are skipped.
     */
    fun getBatteryIds(context: Context): List<String> {
        val count = PrefsStore(context).getInt("battery_number", 0)
        val ids: MutableList<String> = ArrayList()
        for (i in 0 until count) {
            PrefsStore(context).getString("id_$i", "")
                ?.let { ids.add(it) }
        }
        return ids
    }

    fun getLastCarrier(context: Context): String {
        return PrefsStore(context).getString("lastCarrier", " ").toString()
    }

    fun getStoredRecordNames(context: Context): List<String> {
        return TalroVexRoomDatabase.getInstance(context).recordDao().getRecordNames()
    }

    /**
     * Only the active network is inspected; when it has no capabilities, every flag is false apart
     * from roaming, which is read separately.
     */
    fun getConnectionStatus(context: Context): ConnectionStatus {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        var isConnected = false
        var isWifi = false
        var isCellular = false
        var isEthernet = false
        if (network != null) {
            // The first matching transport wins, so a network that reports both Wi-Fi and cellular
            // is marked Wi-Fi only.
            when {
                network.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                    isWifi = true
                    isConnected = true
                }
                network.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                    isCellular = true
                    isConnected = true
                }
                network.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> {
                    isEthernet = true
                    isConnected = true
                }
            }
        }
        // Roaming comes from activeNetworkInfo rather than the capabilities, and is false when
        // that info is null.
        val isRoaming = connectivityManager.activeNetworkInfo?.isRoaming ?: false
        return ConnectionStatus(isConnected, isWifi, isCellular, isRoaming, isEthernet)
    }

    /**
     * Sums the byte lengths of files directly inside the app's databases directory.
     */
    fun getDatabaseSize(context: Context): Long {
        val dir = ContextHelper.getAppDataDir(context)
        val dbDir = File("$dir/databases")
        var totalSize: Long = 0
        for (file in dbDir.listFiles()!!) {
            val name = file.name
            // Journal, shared-memory and write-ahead files are skipped, along with names ending in
            // "tray.db" or "temp", so only the main database files are counted.
            if (name.endsWith("-journal") ||
                name.endsWith("-shm") ||
                name.endsWith("-wal") ||
                name.endsWith("tray.db") ||
                name.endsWith("temp")
            ) {
                continue
            }
            totalSize += File(dbDir, file.name).length()
        }
        return totalSize
    }

    fun getDeviceId(context: Context): String {
        val currentTime = System.currentTimeMillis()
        // The agent is queried again when no id is cached or the last successful fetch is over an
        // hour old (the hourly recheck loadServerList also keeps). A null result replaces the
        // cached id but leaves the timestamp unchanged.
        if (deviceId == null || currentTime - deviceIdTimestamp > 3_600_000L) {
            val agentProps = McAgent.getDeviceProperties(context)
            val retrieved = agentProps["deviceId"] as String?
            if (retrieved != null) {
                deviceIdTimestamp = currentTime
            }
            deviceId = retrieved
        }
        return deviceId ?: "Not available"
    }

    /**
     * Calls getDeviceId, so this can refresh the cached id, and it records the current carrier
     * through setLastCarrier as a side effect.
     */
    fun getDeviceInfo(context: Context): DeviceInfo {
        val deviceId = getDeviceId(context)
        val deviceModel = Build.MODEL
        val deviceManufacturer = Build.MANUFACTURER
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val mCarrier = telephonyManager.networkOperatorName
        // Missing storage entries become 0; the agent's storage info is fetched separately for
        // each of the two values.
        val internalStorage = (McAgent.getStorageInfo(context)["internalStorageTotal"] as Long?) ?: 0L
        val systemStorage = (McAgent.getStorageInfo(context)["systemStorageTotal"] as Long?) ?: 0L
        val mOsVersion = Build.VERSION.RELEASE
        // The capacity comes from getBatteryCapacity, already multiplied by 1000, and is truncated
        // by toInt in the returned DeviceInfo.
        val batteryCapacity = getBatteryCapacity(context)
        setLastCarrier(context, mCarrier)
        return DeviceInfo(
            deviceId,
            deviceModel,
            deviceManufacturer,
            mCarrier,
            internalStorage,
            systemStorage,
            mOsVersion,
            batteryCapacity.toInt()
        )
    }

    /**
     * Unlike getDeviceId this is not cached, so each call queries the agent.
     */
    fun getDeviceName(context: Context): String {
        return (McAgent.getDeviceProperties(context)["deviceName"] as String?) ?: "Not available"
    }

    /**
     * Synchronized on the Utils object because SimpleDateFormat is not thread-safe; formatTime
     * takes the same lock, so the two never run at once.
     */
    @Synchronized
    fun formatDate(date: Date?): String {
        if (date != null) {
            dateFormat?.setTimeZone(TimeZone.getDefault())
            return dateFormat!!.format(date)
        }
        return ""
    }

    /**
     * Formats in UTC, which lets getDebugStatusText pass a duration as a Date and get the hours,
     * minutes and seconds of its remainder within a day.
     */
    @Synchronized
    fun formatTime(date: Date?): String {
        if (date != null) {
            timeFormat?.setTimeZone(TimeZone.getTimeZone("UTC"))
            return timeFormat!!.format(date)
        }
        return ""
    }

    /**
     * Shows the raw-data countdown only when "keepRawData" is set and its end timestamp is still
     * in the future; every other case shows the disabled text.
     */
    fun getDebugStatusText(context: Context): String {
        val prefs: KeyValueStore<PreferenceValue> = PrefsStore(context)
        return if (prefs.getBoolean("keepRawData", false)) {
            // For example, 90061000 ms left gives 1 whole day, and formatTime renders the
            // remainder as "01:01:01".
            val rawDataDuration = prefs.getLong("keepRawDataEndTimestamp", 0) - System.currentTimeMillis()
            if (rawDataDuration > 0) {
                String.format(
                    context.getString(R.string.debug_keep_raw_data_text),
                    rawDataDuration / (24 * 3600 * 1000),
                    formatTime(Date(rawDataDuration))
                )
            } else {
                context.getString(R.string.debug_disabled)
            }
        } else {
            context.getString(R.string.debug_disabled)
        }
    }

    fun getLogFile(context: Context): File {
        return File(context.filesDir, "talrovex.log")
    }

    /**
     * For example, with a period of 60000 and a current time of 125000, the result is 180000; the
     * current time is truncated to a multiple of the period before one period is added. A zero
     * period throws ArithmeticException.
     */
    fun nextPeriodStart(period: Long): Long {
        return (System.currentTimeMillis() / period + 1) * period
    }

    /**
     * With the same numbers the result is 120000; an exact multiple returns itself.
     */
    fun currentPeriodStart(period: Long): Long {
        return System.currentTimeMillis() / period * period
    }

    /**
     * Returns an empty array when standalone collection is off; otherwise three platform
     * permissions plus at most one agent permission.
     */
    fun getRequiredPermissions(context: Context): Array<String> {
        val permissions = mutableListOf<String>()
        if (!PrefsStore(context).getBoolean("collectStandaloneData", false)) {
            return permissions.toTypedArray()
        }
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
        permissions.add(Manifest.permission.READ_PHONE_STATE)
        // Agent variants are checked in the order ".elm", ".androidwork", then the base package,
        // and only the first one found adds its permission.
        if (McAgent.getAgentPackage(context, ".elm") != null) {
            permissions.add("net.quaritor.mobicontrol.permission.DEVICE_INFO_ELM")
        } else if (McAgent.getAgentPackage(context, ".androidwork") != null) {
            permissions.add("net.quaritor.mobicontrol.permission.DEVICE_INFO_AFW")
        } else if (McAgent.getAgentPackage(context, "") != null) {
            permissions.add("net.quaritor.mobicontrol.permission.DEVICE_INFO")
        }
        return permissions.toTypedArray()
    }

    fun loadServerList(context: Context): String? {
        var serverList = PrefsStore(context).getString("serverList", null)
        // A stored non-empty list wins. Otherwise the agent config is returned, and stored when the
        // key is present, with "" when the key is absent or the read fails. So this never returns null.
        if (serverList.isNullOrEmpty()) {
            var serverAddress = ""
            try {
                val sotiConfig = McAgent.getServerConfig(
                    context
                )
                LOGGER.info("server address - ${sotiConfig["Talrovex.serveraddresses"] as String?}")
                (sotiConfig["Talrovex.serveraddresses"] as String?)?.let { setServerUrl(context, it) }
                serverAddress = sotiConfig["Talrovex.serveraddresses"] as String? ?: ""
            } catch (ex: Exception) {
                LOGGER.warn("failed to read MC config, will check again in 1 hour", ex)
            }
            serverList = serverAddress
        }
        return serverList
    }

    /**
     * Uses the offset at the current instant, so daylight saving time is included; for example a
     * +5:30 zone gives 5.5.
     */
    fun getTimezoneOffsetHours(): Double {
        val tz = TimeZone.getDefault()
        return tz.getOffset(Calendar.getInstance(tz).timeInMillis) * 1.0 / 3600_000.0
    }

    fun setLastCarrier(context: Context, carrier: String?) {
        PrefsStore(context).putString("lastCarrier", carrier)
    }

    @Keep
    data class ConnectionStatus(
        val isConnected: Boolean,
        val isWifi: Boolean,
        val isCellular: Boolean,
        val isRoaming: Boolean,
        val isEthernet: Boolean
    )
}
