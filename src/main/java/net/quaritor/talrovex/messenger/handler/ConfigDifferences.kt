package net.quaritor.talrovex.messenger.handler

import androidx.annotation.Keep
import unnamed.JsonValue
import unnamed.SerializedKey

/**
 * Data class representing a single configuration difference
 */
@Keep
data class ConfigDifferences(
    @SerializedKey("cId")
    val configId: String,
    @SerializedKey("type")
    val type: String?,
    @SerializedKey("op")
    val operation: String,
    @SerializedKey("obj")
    val payload:JsonValue?)
