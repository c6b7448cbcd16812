/*
 * Gson model that reads a message's type string from the case-sensitive key Type.
 */
package net.quaritor.talrovex.messenger.handlers

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SabhaMessage(
    @SerializedName("Type")
    val type: String
)
