/*
 * Read-only Gson model pairing a Password with two permission flags and an integer timeout, under
 * capitalised JSON keys.
 */
package net.quaritor.talrovex.messenger.handlers

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class FindSecurityConfig(
    @SerializedName("Ccp") val password: Password,
    @SerializedName("AccHunt") val allowHunt: Boolean,
    @SerializedName("FdAllow") val allowFind: Boolean,
    @SerializedName("TmOut") val timeOut: Int,
)
