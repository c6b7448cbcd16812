/*
 * Holds one snapshot of device and agent status as display strings, together with the
 * configuration, the live-view sessions, the smart-battery debug entries and the live-support
 * states; @Keep stops the shrinker from renaming or removing the class, so field names read by
 * reflection stay intact.
 */
package net.quaritor.talrovex.utils

import androidx.annotation.Keep
import net.quaritor.talrovex.collectors.SmartBatteryCollector.SmartTelmeTiaDebug
import net.quaritor.talrovex.controllers.LiveViewController.LiveViewSessionData

@Keep
internal data class DeviceData (
    val deviceId: String,
    val deviceName: String,
    val agentVersion: String,
    val mcAgentVersion: String,
    val deviceModel: String,
    val osVersion: String,
    val batteryCapacity: String,
    val smartSocketStatus: String,
    val smartSocketVersion: String,
    val serverAddress: String,
    val connection: String,
    val databaseSize: String,
    val keepRawData: String,
    val configuration: ConfigData,

    val activeCollectors: String,
    val activeCookers: String,
    val activeLiveview: Array<LiveViewSessionData>,

    val lastUpload: String,
    val nextUpload: String,
    val lastCookStatus: String,
    val smartBattery: Array<SmartTelmeTiaDebug>,
    val liveSupport: LiveSupportData
)
