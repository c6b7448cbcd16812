package net.quaritor.talrovex.messenger.msg

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AgentConfiguration(@SerializedName("collectorsPeriod") val collectorsPeriod: Int, @SerializedName("commConnectType") val commConnectType: Int, @SerializedName("cookedMsgSendPeriod") val cookedMsgSendPeriod: Int,
                              @SerializedName("cookedMsgSendTime") val cookedMsgSendTime: Double, @SerializedName("cookersPeriod") val cookersPeriod: Int, @SerializedName("locationThreshold") val locationThreshold: Int, @SerializedName("maxLocationReadingsPerHour") val maxLocationReadingsPerHour: Int,
                              @SerializedName("msgResponseTimeout") val msgResponseTimeout: Int, @SerializedName("pulseMsgTimeout") val pulseMsgTimeout: Int, @SerializedName("reconnectAttemptFrequency") val reconnectAttemptFrequency: Int, @SerializedName("reconnectAttemptTimeout") val reconnectAttemptTimeout: Int,
                              @SerializedName("uploadCellular") val uploadCellular: Boolean, @SerializedName("uploadRoaming") val uploadRoaming: Boolean, @SerializedName("tempHot") val tempHot: Int, @SerializedName("tempCold") val tempCold: Int, @SerializedName("publicServerAddress") val serverAddress: String,
                              @SerializedName("appStorageChange") val appStorageChange: Int, @SerializedName("Sabha_Hosts") val Sabha_Hosts: String, @SerializedName("Sabha_IsEnabled") val Sabha_IsEnabled: Int, @SerializedName("Sabha_IsInstalled") val Sabha_IsInstalled: Int, @SerializedName("Sabha_SupportChannel") val Sabha_SupportChannel: Int)
