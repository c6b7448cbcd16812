/*
 * Gson model holding a hash, salt, iteration count and hash length.
 */
package net.quaritor.talrovex.messenger.handlers

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * This is not a data class, so equals compares identity rather than field values.
 */
@Keep
class Password(
    @SerializedName("Nf")
    val hash: String,
    @SerializedName("Uu")
    val salt: String,
    @SerializedName("O")
    val iterations: Int,
    @SerializedName("Kxq")
    val hashLength: Int
)
