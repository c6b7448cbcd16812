package net.quaritor.talrovex.messenger.messages

import androidx.annotation.Keep
import net.quaritor.talrovex.messenger.TalroVexDeviceInfo

/**
 * deviceInfo may be null, and hasDevInfo is a separate flag that nothing here checks against it.
 */
@Keep
data class DeviceConnectMsgJson(
    val build: Int,
    val token: String,
    val deviceInfo: TalroVexDeviceInfo?,
    val offset: Int,
    val timeStart: Long,
    val hasDevInfo: Boolean,
    val osId: Int
)
