/*
 * A named string value with an enabled flag, read from JSON.
 */
package net.quaritor.talrovex.messenger.handlers.mux

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

/**
 * All three defaults give Gson a no-argument constructor, so absent keys yield an empty string or
 * false.
 */
@Keep
data class ConfigValues (
                             @SerializedName("name")
                             val name: String = "",

                             @SerializedName("value")
                             val value: String = "",

                             @SerializedName("isEnabled")
                             val isEnabled: Boolean = false

)
