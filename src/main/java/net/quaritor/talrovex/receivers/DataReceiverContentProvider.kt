/*
 * Turns binary location records, handed over through insert, into Android Location objects and
 * passes each one to the listener registered for the insert URI's path. The shared receiversByPath
 * map links paths to HeartbeatLocationListener instances, and an entry must exist before data
 * arrives for that path. The "data" bytes are parsed as a little-endian record. On success the
 * listener's lastUpdateTime is stamped and a LocationReport goes to its updates; on a parse
 * failure the error is logged and nothing is delivered. Query, update, delete and getType do
 * nothing.
 */
package net.quaritor.talrovex.receivers

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.location.Location
import android.net.Uri
import app.binary.BinaryBuffer
import location2.HeartbeatLocationListener
import location2.LocationReport
import net.quaritor.talrovex.utils.McProviderClient
import org.slf4j.Logger
import app.coroutine.u_2
import java.io.IOException

class DataReceiverContentProvider : ContentProvider() {

    companion object {
        /**
         * Keyed by Uri.path, so every URI with the same path reaches the same listener.
         */
        val receiversByPath = LinkedHashMap<String, HeartbeatLocationListener>()
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        // An unknown or null path returns null at once, before anything is logged or parsed.
        val listener = receiversByPath[uri.path] ?: return null
        val source = listener.source

        val logger = source.log.logger as Logger
        if (logger.isDebugEnabled) {
            logger.debug("Location received by " + source.name + ": " + values)
        }

        values?.run {
            val location: Location? = try {
                val buffer = BinaryBuffer()
                val bytes = getAsByteArray("data")!!
                buffer.writeBuffer(bytes.size, bytes)
                // Rewinds after the copy so that reads start at the first byte of the record.
                buffer.setPosition(0)
                // Saves the caller's byte order; it is put back once the last field has been read.
                val bigEndian = buffer.bigEndian
                buffer.bigEndian = false
                // Timestamps are Windows FILETIME values (100 ns ticks since 1601), converted to Unix milliseconds
                val receivedTime = (buffer.readLong() - 116444736000000000L) / 10000L
                // In this format a 64-bit value is stored as two 32-bit words, low word first
                val latitudeBits = if (buffer.version == 1) {
                    // Each word is masked with 0xffffffffL so that a negative Int does not
                    // sign-extend over the other half. For example, high word 0x3FF00000 and low
                    // word 0 give bits 0x3FF0000000000000, which is 1.0.
                    val low = buffer.readInt()
                    ((buffer.readInt().toLong() and 0xffffffffL) shl 32) or (low.toLong() and 0xffffffffL)
                } else {
                    buffer.readLong()
                }
                val lat = Double.fromBits(latitudeBits)
                // Longitude uses the same layout; the first readInt is still the low word, even
                // though the expression lists it first.
                val lon = Double.fromBits(
                    if (buffer.version == 1) {
                        (buffer.readInt().toLong() and 0xffffffffL) or
                                ((buffer.readInt().toLong() and 0xffffffffL) shl 32)
                    } else {
                        buffer.readLong()
                    }
                )
                // These three 32-bit fields are read only to move the position on to the accuracy
                // field.
                buffer.readInt()
                buffer.readInt()
                buffer.readInt()
                val accuracyMeters = Float.fromBits(buffer.readInt())
                val fixTime = (buffer.readLong() - 116444736000000000L) / 10000L
                buffer.bigEndian = bigEndian
                Location("mobicontrol").apply {
                    // A non-positive fix time falls back to the received time. For example, a raw
                    // value of 0 gives (0 - offset) / 10000, which is negative.
                    time = if (fixTime > 0L) fixTime else receivedTime
                    latitude = lat
                    longitude = lon
                    accuracy = accuracyMeters
                }
            } catch (e: IOException) {
                // Parse errors go to McProviderClient's logger, not to the source's logger.
                val parseLogger = McProviderClient.log.logger as Logger
                if (parseLogger.isErrorEnabled) {
                    parseLogger.error("Failed to parse data from MC agent\n$e")
                }
                null
            }

            if (location == null) {
                val warnLogger = source.log.logger as Logger
                if (warnLogger.isWarnEnabled) {
                    warnLogger.warn("Received null or unparseable location data from MobiControl.")
                }
            } else {
                val currentTimeMillis = System.currentTimeMillis()
                listener.lastUpdateTime.set(currentTimeMillis)
                // The report holds a copy of the parsed Location, so only that copy gets the
                // provider name.
                val report = LocationReport(Location(location))
                report.location.provider = "MobiControl"
                (listener.updates as u_2).n(report)
            }
        }

        // Once a listener is found, the same URI is returned whether values was null, parsing
        // failed or a report was sent.
        return uri
    }

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?,
                       selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?,
                        selectionArgs: Array<out String>?): Int = 0
}
