/*
 * Names a personal shopper whose message size defaults to 10 and whose PSTopic list defaults to
 * empty.
 */
package net.quaritor.talrovex.messenger.handlers.mux

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PersonalShopper(

    @SerializedName("name") val name: String,
    @SerializedName("msgSize") val size: Int = 10,
    @SerializedName("tLst") val topicList: List<PSTopic> = emptyList()
)
