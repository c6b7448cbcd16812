/*
 * Describes one topic entry by its key, pid and signature strings, which Gson binds to JSON.
 */
package net.quaritor.talrovex.messenger.handlers.mux

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PSTopic(

    @SerializedName("key") val key: String,
    @SerializedName("pid") val pid: String,
    @SerializedName("sig") val signature: String
)
