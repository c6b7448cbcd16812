/*
 * One group entry in a Filter: a ref string and a flag.
 */
package net.quaritor.talrovex.finddevice.models.messages

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

/**
 * The flag is written as the short JSON key "ac".
 */
@Keep
data class Group(
    @SerializedName("ref") val ref: String,
    @SerializedName("ac") val allChildren: Boolean
)
