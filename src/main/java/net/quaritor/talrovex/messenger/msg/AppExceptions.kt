package net.quaritor.talrovex.messenger.msg

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Filled from JSON objects keyed PackageId and Send; key case must match.
 */
@Keep
data class AppExceptions(@SerializedName("PackageId") val packageId: String, @SerializedName("Send") val send: Boolean)
