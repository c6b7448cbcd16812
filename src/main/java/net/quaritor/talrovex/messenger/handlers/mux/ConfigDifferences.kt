/*
 * One cDiff entry of a received config sync message, with its short JSON keys mapped to readable
 * property names.
 */
package net.quaritor.talrovex.messenger.handlers.mux

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

/**
 * All parameters have defaults, so Kotlin emits a no-argument constructor and Gson leaves missing
 * keys at those defaults; obj stays an unparsed JsonObject, null when absent.
 */
@Keep
data class ConfigDifferences (
                                  @SerializedName("cId")
                                  val configId: String = "",

                                  @SerializedName("type")
                                  val type: String = "",

                                  @SerializedName("op")
                                  val operation: String = "",

                                  @SerializedName("obj")
                                  val payload: JsonObject? = null
)
