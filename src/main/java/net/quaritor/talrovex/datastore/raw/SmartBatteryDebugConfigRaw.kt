/*
 * Holds a battery's config text with its sent flag and update time.
 */
package net.quaritor.talrovex.datastore.raw

import androidx.annotation.Keep

@Keep
class SmartBatteryDebugConfigRaw(
    val batteryId: String,
    val config: String,
    val isSent: Boolean,
    val updateTime: Long
)
