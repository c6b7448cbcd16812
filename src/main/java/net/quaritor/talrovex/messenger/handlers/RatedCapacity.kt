/*
 * Gson model wrapping one integer rated capacity under the key rcap.
 */
package net.quaritor.talrovex.messenger.handlers

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RatedCapacity(
    @SerializedName("rcap")
    val rated: Int
)
