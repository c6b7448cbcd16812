/*
 * Mutable location and connectivity sample stamped with its collection time; only collectedDate
 * takes part in data-class equality and copy.
 */
package net.quaritor.talrovex.cookers.model

import androidx.annotation.Keep
import net.quaritor.talrovex.utils.ConnectionUtils

@Keep
data class LocationData(
    var collectedDate: Long
) {
    var isRoaming: Boolean = false
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var signalStrength: Int = 0
    var wifiSignalStrength: Int = 0
    /**
     * Stays UNKNOWN until a generation is assigned.
     */
    var networkGen: ConnectionUtils.NetworkGeneration = ConnectionUtils.NetworkGeneration.UNKNOWN
    var cellularCarrier: String = ""
    var ssid: String = ""
    var bssid: String = ""
}
