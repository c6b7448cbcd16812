/*
 * Plain immutable record of device identity, storage, OS and battery values, with no JsonField
 * annotations.
 */
package net.quaritor.talrovex.messenger

import androidx.annotation.Keep

@Keep
data class TalroVexDeviceInfo(
    val deviceId: String,
    val model: String,
    val manufacturer: String,
    val carrier: String,
    val internalStorage: Long,
    val systemStorage: Long,
    val osVersion: String,
    val batterySize: Int,
)
