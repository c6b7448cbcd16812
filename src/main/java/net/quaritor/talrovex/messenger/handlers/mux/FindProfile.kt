/*
 * Gson mapping of a profile: integer settings keyed by cId, a nullable low-battery level and a
 * home-location flag.
 */
package net.quaritor.talrovex.messenger.handlers.mux

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

/**
 * cId is a var, so it can be reassigned after parsing; battLvlLow is the only nullable field, and
 * only cId has a default.
 */
@Keep
data class FindProfile(

    @SerializedName("cId")
    var cId: String = "",

    @SerializedName("atRiskOutOfContact")
    val atRiskOutOfContact: Int,

    @SerializedName("lostOutOfContact")
    val lostOutOfContact: Int,

    @SerializedName("homeMsgConfig")
    val homeMsgConfig: Int,

    @SerializedName("atRiskDisconConfig")
    val atRiskDisconConfig: Int,

    @SerializedName("battMsgConfig")
    val battMsgConfig: Int,

    @SerializedName("lostDisconConfig")
    val lostDisconConfig: Int,

    @SerializedName("battLvlLow")
    val battLvlLow: Int?,

    @SerializedName("homeLoc")
    val homeLoc: Boolean

)
