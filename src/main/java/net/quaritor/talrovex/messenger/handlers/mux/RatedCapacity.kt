/*
 * Wraps one integer rated capacity, read from the JSON key rcap.
 */
package net.quaritor.talrovex.messenger.handlers.mux

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RatedCapacity(

    @SerializedName("rcap") val rated: Int
)
