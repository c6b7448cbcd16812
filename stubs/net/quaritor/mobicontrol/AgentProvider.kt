// Stands for the device agent app (package net.quaritor.mobicontrol), another app on the
// device: its content provider under the authorities net.quaritor.mobicontrol.deviceInfo,
// .dataCollector and .fileContent. It answers from the data it is given: key-value rows for
// device_info and talrovex_info, the clients that started a data collector, the locations it
// reports to them, and files: a file of the device by its path, and its own settings database
// (the agent settings, its talrovex_info) by that database's path.
package net.quaritor.mobicontrol

import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import android.location.Location
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

class AgentProvider : ContentProvider() {
    companion object {
        /** Rows of device_info (deviceId, deviceName, ...). */
        val deviceInfo = LinkedHashMap<String, String>()

        /** Rows of talrovex_info, the agent settings it publishes. */
        val settings = LinkedHashMap<String, String>()

        /** The client URIs of the started collectors, by collector id. */
        val collectors = LinkedHashMap<Int, String>()

        /**
         * Reports [location] to every started collector, as the agent does: an insert of its
         * binary record (little-endian FILETIME, latitude, longitude, three ints, accuracy bits,
         * GPS FILETIME) into the client's URI.
         */
        fun reportLocation(resolver: ContentResolver, location: Location) {
            val fileTime = location.time * 10000 + 116444736000000000L
            val data = ByteBuffer.allocate(48).order(ByteOrder.LITTLE_ENDIAN)
                .putLong(fileTime).putDouble(location.latitude).putDouble(location.longitude)
                .putInt(0).putInt(0).putInt(0).putInt(location.accuracy.toBits()).putLong(fileTime)
                .array()
            collectors.values.toList().forEach { resolver.insert(Uri.parse(it), ContentValues().apply { put("data", data) }) }
        }
    }

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?,
                       selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        val rows = when (uri.lastPathSegment) {
            "device_info" -> deviceInfo
            "talrovex_info" -> settings
            else -> emptyMap()
        }
        return MatrixCursor(projection ?: arrayOf("device_info_key", "device_info_value")).apply {
            rows.forEach { (key, value) -> addRow(arrayOf(key, value)) }
        }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val id = values?.getAsInteger("collector_id") ?: return null
        when (uri.lastPathSegment) {
            "start_collection" -> collectors[id] = values.getAsString("client_content_provider_uri")
            "stop_collection" -> collectors.remove(id)
            else -> return null
        }
        return uri
    }

    /**
     * fileContent: the file at the URI's path, opened in [mode]. The agent's settings database
     * (databases/settings under its own data folder) is written first from [settings], in the
     * agent's table (settings: _id, name, value).
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val file = File(uri.path.orEmpty())
        if (file.path.endsWith("/databases/settings") && file.path.contains("/net.quaritor.mobicontrol")) {
            file.parentFile?.mkdirs()
            SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
                db.execSQL("CREATE TABLE IF NOT EXISTS settings (_id INTEGER PRIMARY KEY, name TEXT, value TEXT)")
                db.delete("settings", null, null)
                settings.forEach { (name, value) -> db.insert("settings", null, ContentValues().apply { put("name", name); put("value", value) }) }
            }
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode))
    }

    override fun getType(uri: Uri): String? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
}
