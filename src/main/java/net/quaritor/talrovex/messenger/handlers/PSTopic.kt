/*
 * Gson model pairing a topic key with a pid and a signature string.
 */
package net.quaritor.talrovex.messenger.handlers

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PSTopic(
    @SerializedName("key")
    val key: String,
    @SerializedName("pid")
    val pid: String,
    @SerializedName("sig")
    val signature: String
)
