package net.quaritor.talrovex.messenger.msg

import androidx.annotation.Keep
import net.quaritor.talrovex.cookers.model.DeviceInfo

/**
 * Unlike its neighbours, this class has no jt2 values; deviceInfo may be null, separately from
 * hasDevInfo.
 */
@Keep
data class DeviceConnectMsgJson(
        val build: Int,
        val token: String,
        val deviceInfo: DeviceInfo?,
        val offset: Int,
        val timeStart: Long,
        val hasDevInfo: Boolean,
        val osId: Int
)
