package net.quaritor.talrovex.utils

import android.app.Application
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.location.Location
import android.net.Uri
import android.os.ParcelFileDescriptor
import androidx.annotation.Keep
import app.binary.BinaryBuffer
import java.io.FileNotFoundException
import java.io.IOException
import net.quaritor.talrovex.DataReceiverContentProvider
import packages.PackageManager

object McUtils : AppContextHolder() {

    private val logger = getLogger(javaClass)
    /**
     * We need application context to do a query (the shared field of AppContextHolder, which
     * TalroVexApplication sets as McUtils.context)
     */
    var applicationContext: Application
        get() = context
        set(value) { context = value }

    @Keep
    data class McDeviceInfo constructor(val deviceId: String, val deviceName: String)

    /**
     * Queries the MC agent for a specific device info.
     *
     * @param uri The path to query.
     * @param projection An array of strings representing the columns to fetch from the cursor.
     * @param selection A formatted string which represents the WHERE clause.
     * @param selectionArgs The arguments to the WHERE clause, if any. All of the arguments will be
     *   treated as Strings.
     */
    fun queryDeviceInfo(uri: String,
                        projection: Array<String>?,
                        selection: String? = null,
                        selectionArgs: Array<String>? = null): Cursor? {
        /**
         * Returns null when no agent is installed or the provider refuses access, so callers treat
         * that the same as having no data.
         */
        val authority = getProviderAuthority() ?: return null
        return try {
            applicationContext.contentResolver.query(Uri.parse("$authority.deviceInfo/$uri"),
                    projection,
                    selection,
                    selectionArgs,
                    null)
        } catch (e: IllegalStateException) {
            null
        } catch (e: SecurityException) {
            null
        }
    }

    /**
     * Queries the device info and converts the result to a map.
     *
     * @param uri The path to query.
     * @param projection An array of strings representing the columns to fetch from the cursor.
     */
    fun queryDeviceInfoMap(uri: String,
                           projection: Array<String>? = arrayOf("device_info_key", "device_info_value")): Map<String, String> {
        return queryDeviceInfo(uri, projection)?.let { cursorToMap(it) } ?: emptyMap()
    }

    /**
     * Converts the provided cursor to a map, and closes the cursor before returning the result.
     */
    private fun cursorToMap(cursor: Cursor): Map<String, String> {
        val infoMap = mutableMapOf<String, String>()
        cursor.use {
            // On an empty cursor, isAfterLast is already true, so the map stays empty.
            it.moveToFirst()
            while (!it.isAfterLast) {
                // Columns 0 and 1 follow the projection order, key then value. Rows with a null in
                // either column are skipped, and a repeated key keeps the last value.
                if (!it.isNull(0) && !it.isNull(1)) {
                    try {
                        infoMap[it.getString(0)] = it.getString(1)
                    } catch (e: NullPointerException) {
                        // Rows that cannot be read are skipped
                    }
                    it.moveToNext()
                } else {
                    it.moveToNext()
                }
            }
        }
        return infoMap
    }

    @Throws(FileNotFoundException::class)
    fun openContentFile(filePath: String, mode: String): ParcelFileDescriptor? {
        val authority = getProviderAuthority() ?: return null
        return applicationContext.contentResolver.openFileDescriptor(Uri.parse("$authority.fileContent/$filePath"), mode)
    }

    fun startCollection(profileName: String,
                        collectorId: Int,
                        samplingPeriod: Long,
                        collectionEndTime: Long,
                        sendOnlyIfDeifferent: Boolean,
                        onDataReceivedListener: DataReceiverContentProvider.Listener): Boolean {
        val authority = getProviderAuthority() ?: return false

        // Profile name and collector id are joined with no separator, so "p" with id 12 gives
        // "/p12". The same tag is used for the callback URI and the listener key.
        val tag = "/$profileName$collectorId"
        val values = ContentValues()
        values.put("client_content_provider_uri", "content://net.quaritor.talrovex.data_receiver$tag")
        values.put("collector_id", collectorId)
        values.put("collection_period", samplingPeriod)
        values.put("collection_end_date", collectionEndTime)
        values.put("send_only_if_different", sendOnlyIfDeifferent)

        return try {
            val insertUri = authority + "." + "dataCollector" + "/" + "start_collection"

            val result = applicationContext.contentResolver.insert(Uri.parse(insertUri), values) != null
            // The listener is registered only after the agent accepts the insert.
            if (result) DataReceiverContentProvider.register(tag, onDataReceivedListener)
            result
        } catch (e:java.lang.SecurityException){
            logger.warn(e){"Failed to start mc data collector : "}
            false
        }catch (e:java.lang.IllegalArgumentException){
            logger.warn(e){"Failed to start mc data collector : "}
            false
        }catch (e: IllegalStateException){
            logger.warn(e){"Failed to start mc data collector : "}
            false
        }
    }

    fun stopCollection(profileName: String, collectorId: Int): Boolean {
        val authority = getProviderAuthority() ?: return false

        val tag = "/$profileName$collectorId"
        val values = ContentValues()
        values.put("client_content_provider_uri", "content://net.quaritor.talrovex.data_receiver$tag")
        values.put("collector_id", collectorId)

        // The listener is removed before the agent is asked to stop, so it is gone even when the
        // stop request fails.
        DataReceiverContentProvider.unregister(tag)

        return try {
            val stopUri = authority + "." + "dataCollector" + "/" + "stop_collection"
            applicationContext.contentResolver.insert(Uri.parse(stopUri), values) != null
        } catch (e:java.lang.SecurityException){
            logger.warn(e){"Failed to stop mc data collector : "}
            false
        }catch (e:java.lang.IllegalArgumentException){
            logger.warn(e){"Failed to stop mc data collector : "}
            false
        }catch (e: IllegalStateException){
            logger.warn(e){"Failed to stop mc data collector : "}
            false
        }
    }

    /**
     * Parses the binary data from MC agent and returns a location object.
     */
    fun parseLocation(contentValues: ContentValues): Location? = try {
        BinaryBuffer().run {
            contentValues.getAsByteArray("data")!!.let { writeBuffer(it.size, it) }
            setPosition(0)
            // Read the words low byte first
            val wasBigEndian = bigEndian
            bigEndian = false
            // The payload is read with fixed widths, in this order: 8-byte FILETIME, latitude and
            // longitude as doubles, three ints that are skipped, accuracy as float bits in an int,
            // then an 8-byte GPS FILETIME.
            val systemTime = filetimeToMillis(readLong())
            val lat = readDouble()
            val long = readDouble()
            readInt()
            readInt()
            readInt()
            val accuracy = Float.fromBits(readInt())
            val gpsTime = filetimeToMillis(readLong())
            // Restore the byte order
            bigEndian = wasBigEndian

            Location("mobicontrol").apply {
                // A GPS FILETIME of 0 converts to a negative value, so a missing GPS time falls
                // back to the system time.
                time = if (gpsTime > 0) gpsTime else systemTime
                latitude = lat
                longitude = long
                this.accuracy = accuracy
            }
        }
    } catch (e: IOException) {
        logger.error { "Failed to parse data from MC agent\n$e" }
        null
    }

    /**
     * Returns the time of the last antivirus scan, or -1 if it is unknown.
     */
    fun getAntivirusLastScan(): Long {
        val antivirusInfo = queryDeviceInfoMap("antivirus_info", arrayOf("antivirus_info_key", "antivirus_info_value"))
        // A value that is not numeric throws NumberFormatException. A missing key gives -1.
        return antivirusInfo["antivirusLastScan"]?.toLong() ?: -1
    }

    /**
     * Returns a boolean representing if the device info is populated.
     */
    fun hasDeviceInfo(): Boolean {
        return queryDeviceInfoMap("device_info").isNotEmpty()
    }

    /**
     * Returns the content provider authority of the installed MC agent, or null if none is found.
     */
    fun getProviderAuthority(): String? {
        val packageName = findPackageName("") ?: return null
        return when {
            // Both Samsung and plain ELM packages share one authority. Any package not matched
            // above gets the base authority.
            packageName.endsWith(".elm") || packageName.endsWith(".elm.samsung") -> "content://net.quaritor.mobicontrol.elm"
            packageName.endsWith(".androidwork") -> "content://net.quaritor.mobicontrol.afw"
            packageName.endsWith("") -> "content://net.quaritor.mobicontrol"
            else -> null
        }
    }

    /**
     * Finds the package name of the installed MC agent with the given suffix.
     */
    fun findPackageName(suffix: String): String? {
        val mcTarget = "net.quaritor.mobicontrol$suffix"
        val mcIgnoredSuffixes = arrayOf(
                ".androidplus",
                ".enterprise",
                ".programmer",
                ".plugin",
                ".installer",
                ".test")
        // A package is rejected if an ignored suffix appears anywhere in its name. The first
        // remaining match, in the order the packages are listed, is used.
        return PackageManager.getInstalledPackages(0).filter { it.packageName.startsWith(mcTarget) }
                .find { target -> mcIgnoredSuffixes.none { target.packageName.contains(it) } }
                ?.packageName
    }

    /**
    Get path to mc settings database
     */
    private fun getSettingsDatabasePath(): String {
        return findPackageName("")?.let {
            // Swaps our package name for the agent's in our own database path, so
            // /data/user/0/<own package>/databases/settings becomes the same path under the
            // agent's package.
            applicationContext.getDatabasePath("settings").absolutePath.replace(
                applicationContext.packageName, it
            )
        } ?: ""
    }

    /**
     * Get McAgent version name
     */
    fun getVersionName(): String {
        return findPackageName("")?.let {
            PackageManager.getPackageInfo(it, 0)?.versionName
        } ?: "Unavailable"
    }

    fun getDeviceInfo(): McUtils.McDeviceInfo {
        val deviceInfo: Map<String, String> = queryDeviceInfoMap("device_info")
        // Missing keys become empty strings, never null.
        return McUtils.McDeviceInfo(deviceId = deviceInfo["deviceId"] ?: "",
                deviceName = deviceInfo["deviceName"] ?: "")
    }

    /**
     * This must be called before any query, or applicationContext throws
     * UninitializedPropertyAccessException.
     */
    fun setApplication(context: Application) {
        this.applicationContext = context
    }

    /**
     * Returns the talroVex info from the MC agent. If it is empty, the MC agent settings database
     * is copied to a local database and the settings are read from the copy.
     */
    fun getTalrovexInfo(): Map<String, String> {
        val map = queryDeviceInfoMap("talrovex_info")
        if (map.isNotEmpty()) {
            return map
        }
        logger.info { "read McConfig from db" }
        // With no agent installed, the path is "" and no authority is found, so this throws
        // IOException.
        val mcSettingsPfd = openContentFile(getSettingsDatabasePath(), "r")
                ?: throw IOException("MC agent returned null")

        //copy config
        mcSettingsPfd.use { pfd ->
            with(FileStreams) {
                // The copy replaces the "temp" database on every call.
                pfd.fileDescriptor.openInputStream().use { input ->
                    applicationContext.getDatabasePath("temp").openOutputStream().use { output ->
                        input.copyTo(output)
                    }
                }
            }
        }

        //read config
        val helper = createDatabaseHelper("temp")
        return mutableMapOf<String, String>().apply {
            helper.readableDatabase.use {
                it.query(true, "settings", arrayOf("_id", "name", "value"), null, null, null, null, "name", null)
                        .use { cursor ->
                            val keyIndex = cursor.getColumnIndex("name")
                            val valueIndex = cursor.getColumnIndex("value")
                            if (keyIndex == -1 || valueIndex == -1) {
                                logger.error { "Some column index is -1" }
                                return emptyMap()
                            }

                            while (cursor.moveToNext()) {
                                // Rows are ordered by name, so for a repeated name the last row
                                // read wins.
                                put(cursor.getString(keyIndex), cursor.getString(valueIndex))
                            }
                        }
            }
        }
    }

    fun createDatabaseHelper(name: String): SQLiteOpenHelper {
        return DatabaseHelper(name = name, application = applicationContext)
    }

    /**
     * Converts a Windows FILETIME (100-nanosecond intervals since January 1, 1601 UTC)
     * to milliseconds since the Unix epoch.
     */
    fun filetimeToMillis(filetime: Long) = (filetime - 116444736000000000) / 10000

    internal class DatabaseHelper(name: String, application: Application) : SQLiteOpenHelper(application, name, null,
            1) {
        override fun onCreate(db: SQLiteDatabase?) {
            logger.debug { "SQLiteOpenHelper onCreate" }
        }

        /**
         * Overridden so that opening a copied file with a higher schema version does not throw.
         * The copy is read as it is, never migrated.
         */
        override fun onDowngrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
            logger.debug { "SQLiteOpenHelper onDowngrade" }
        }

        override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
            logger.debug { "SQLiteOpenHelper onUpgrade" }
        }
    }
}
