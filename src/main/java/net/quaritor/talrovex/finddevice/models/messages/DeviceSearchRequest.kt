/*
 * Device-search request that Gson writes with the short keys below; only mode has a default, so
 * the caller must supply every other field.
 */
package net.quaritor.talrovex.finddevice.models.messages

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import messaging.BaseMessage

@Keep
data class DeviceSearchRequest(
    @SerializedName("mode")
    val mode: String = "req",
    @SerializedName("sId")
    val sId: Int,
    @SerializedName("state")
    val state: String,
    @SerializedName("status")
    val status: String,
    @SerializedName("dId")
    val dId: String,
    @SerializedName("search")
    val search: String,
    @SerializedName("configId")
    val configId: String,
) : BaseMessage("DeviceSearch")
