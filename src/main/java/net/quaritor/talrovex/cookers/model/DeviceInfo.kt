/*
 * Immutable device identity and capacity record; @Keep stops code shrinking from removing or
 * renaming it.
 */
package net.quaritor.talrovex.cookers.model

import androidx.annotation.Keep

@Keep
data class DeviceInfo(
    val deviceId: String,
    val model: String,
    val manufacturer: String,
    val carrier: String,
    val internalStorage: Long,
    val systemStorage: Long,
    val osVersion: String,
    val batterySize: Int
)
