package net.quaritor.talrovex.messenger.handler

import androidx.annotation.Keep
import unnamed.SerializedKey

/**
 * Data class representing the configuration fields
 */
@Keep
data class ConfigValues(
    @SerializedKey("name")
    val name:String,
    @SerializedKey("value")
    val value:String,
    @SerializedKey("isEnabled")
    val isEnabled: Boolean = false,
    @SerializedKey("unit")
    val unit: String?
)
