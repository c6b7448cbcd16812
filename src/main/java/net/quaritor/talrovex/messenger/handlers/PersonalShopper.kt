/*
 * Gson model naming a shopper, with its message size and its PSTopic list.
 */
package net.quaritor.talrovex.messenger.handlers

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PersonalShopper(
    @SerializedName("name")
    val name: String,
    @SerializedName("msgSize")
    val size: Int = 10,
    @SerializedName("tLst")
    val topicList: List<PSTopic> = emptyList()
)
