/*
 * Gson-mapped entry for one config change, with its payload kept as raw, untyped JSON.
 */
package net.quaritor.talrovex.messenger.handlers

import androidx.annotation.Keep
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor and missing keys keep
 * these values.
 */
@Keep
data class ConfigDifferences(
    @SerializedName("cId") val configId: String = "",
    @SerializedName("type") val type: String = "",
    @SerializedName("op") val operation: String = "",
    @SerializedName("obj") val payload: JsonElement? = null
)
