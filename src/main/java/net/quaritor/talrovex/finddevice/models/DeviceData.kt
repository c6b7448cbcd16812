/*
 * Models a found device's reported state, keeping battery, Wi-Fi and cellular data as raw JSON and
 * parsing the coordinate string on demand.
 */
package net.quaritor.talrovex.finddevice.models

import com.google.gson.JsonObject
import androidx.annotation.Keep

@Keep
data class DeviceData(
        val conn: Int? = null,
        val loc: String? = null,
        val mfg: String = "Not Available",
        val model: String = "Not Available",
        val batt: JsonObject? = null,
        val wifi: JsonObject? = null,
        val cell: JsonObject? = null,
        val mac: String? = null,
        val addr: String? = "Not Available",
        val floor: Floor? = null
) {
    /**
     * Recomputed on every read: "12.5, -3.25" gives (12.5, -3.25), while one value, three values
     * or text gives null.
     */
    val locCoordinates: Pair<Double, Double>?
        get() {
            val locationCoordinates = loc?.split(",")?.map { it.trim() }
            // A null loc also returns here, because null never equals 2.
            if (locationCoordinates?.size != 2) return null
            val lat = locationCoordinates[0].toDoubleOrNull()
            val lng = locationCoordinates[1].toDoubleOrNull()
            return if (lat != null && lng != null) Pair(lat, lng) else null
        }
}
