package net.quaritor.talrovex.providers.network

import json.JsonName
import androidx.annotation.Keep
import net.quaritor.talrovex.utils.ConnectionUtils.NetworkGeneration

@Keep
data class CellTowerInfo(
        @JsonName("cellId")
        val cellId: Long,
        @JsonName("lac")
        val lac: Int,
        @JsonName("mcc")
        val mcc: Int,
        @JsonName("mnc")
        val mnc: Int,
        @JsonName("radio")
        val radio: String,
        @JsonName("connected")
        val connected: Boolean,
        @JsonName("level")
        val level: Int,
    @Transient
    val networkGeneration: NetworkGeneration,
    @Transient
    val signalInfo: CellSignalInfo,
    @Transient
    val time: Long = 0
)
