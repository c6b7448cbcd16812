package net.quaritor.talrovex.messenger.msg

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class JsonConfig(@SerializedName("ProfileName") val profileName: String, @SerializedName("ProfileUID") val profileUID: String, @SerializedName("agentConfiguration") val agentConfiguration: AgentConfiguration,
                      @SerializedName("watchlist") val watchlist: Watchlist, @SerializedName("appExceptions") val appExceptions: List<AppExceptions>)
