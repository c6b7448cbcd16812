package net.quaritor.talrovex.liveview

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * @property pId
 * @property name
 * @property aType
 */
@Keep
data class AppData(
    @SerializedName("pId")
    val pId: String,

    @SerializedName("aName")
    val name: String,

    @SerializedName("atyp")
    val aType: Int
)
