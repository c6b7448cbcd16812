/*
 * Holds one battery snapshot for a package: charge, capacity, cycle count and health; level
 * defaults to -1.
 */
package net.quaritor.talrovex.datastore.raw

import androidx.annotation.Keep

@Keep
class SmartBatteryRaw(
    var time: Long,
    val batteryId: String,
    val packageName: String,
    val currentCharge: Int,
    val currentCapacity: Int,
    val cycleCount: Int,
    val oemHealthPercent: Int,
    val level: Int = -1
)
