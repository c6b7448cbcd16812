/*
 * Mutable device snapshot keyed by a time period, with its other fields assigned after
 * construction.
 */
package net.quaritor.talrovex.cookers.model

import androidx.annotation.Keep
import unnamed.TimePeriod

@Keep
data class DeviceData(
    val timePeriod: TimePeriod
) {
    /**
     * Equality, hashing and copy use only timePeriod.
     */
    var level: Int = 0
    var chargePattern: Int = 0
    var chargeType: Int = 0
    var batteryHealth: Int = 0
    var temperature: Int = 0
    var freeStorage: Long = 0
    var roamingDuration: Long = 0
    lateinit var chargeCycle: ChargeCycle
}
