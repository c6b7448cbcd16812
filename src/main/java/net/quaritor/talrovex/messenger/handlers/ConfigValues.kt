/*
 * Holds a configuration entry's name, string value and enabled flag, each defaulting to empty or
 * false.
 */
package net.quaritor.talrovex.messenger.handlers

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ConfigValues(
    @SerializedName("name") val name: String = "",
    @SerializedName("value") val value: String = "",
    @SerializedName("isEnabled") val isEnabled: Boolean = false,
)
