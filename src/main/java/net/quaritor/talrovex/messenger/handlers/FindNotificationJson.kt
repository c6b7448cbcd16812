/*
 * Mutable holder for three required integer settings read from the short JSON keys fr, sc and max.
 */
package net.quaritor.talrovex.messenger.handlers

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class FindNotificationJson(
    @SerializedName("fr")
    var frequency: Int,
    @SerializedName("sc")
    var significantChange: Int,
    @SerializedName("max")
    var maxNotifications: Int,
)
