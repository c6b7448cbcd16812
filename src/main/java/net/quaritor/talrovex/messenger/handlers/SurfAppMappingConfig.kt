/*
 * Gson model that pairs a WebAppId with its Config string and a Send flag, all read from
 * capitalized JSON keys.
 */
package net.quaritor.talrovex.messenger.handlers

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class SurfAppMappingConfig(
    @field:SerializedName("WebAppId")
    val id: String,

    @field:SerializedName("Config")
    val config: String,

    @field:SerializedName("Send")
    val send: Boolean)
