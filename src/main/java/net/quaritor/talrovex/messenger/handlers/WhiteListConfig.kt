/*
 * Gson model of one listed app, where JSON packageId fills packageName, activity fills
 * sendAppUsage and usage fills sendDataUsage.
 */
package net.quaritor.talrovex.messenger.handlers

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class WhiteListConfig(
    @field:SerializedName("appId")
    val appId: Int,

    @field:SerializedName("packageId")
    val packageName: String,

    @field:SerializedName("activity")
    val sendAppUsage: Boolean,

    @field:SerializedName("usage")
    val sendDataUsage: Boolean)
