/*
 * Gson model of a find profile: a mutable cId, several integer settings, a nullable battLvlLow and
 * a homeLoc flag.
 */
package net.quaritor.talrovex.messenger.handlers

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class FindProfile(
    @SerializedName("cId") var cId: String = "",
    @SerializedName("atRiskOutOfContact") val atRiskOutOfContact: Int,
    @SerializedName("lostOutOfContact") val lostOutOfContact: Int,
    @SerializedName("homeMsgConfig") val homeMsgConfig: Int,
    @SerializedName("atRiskDisconConfig") val atRiskDisconConfig: Int,
    @SerializedName("battMsgConfig") val battMsgConfig: Int,
    @SerializedName("lostDisconConfig") val lostDisconConfig: Int,
    @SerializedName("battLvlLow") val battLvlLow: Int?,
    @SerializedName("homeLoc") val homeLoc: Boolean,
)
