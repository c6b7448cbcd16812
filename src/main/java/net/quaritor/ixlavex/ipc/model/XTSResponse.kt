/*
 * Parcelable result of a request: a key, the value kept as raw JSON text, and an optional error.
 * statusCode is derived from the error and falls back to success. toJson rebuilds a JSON object
 * with the value parsed.
 */
package net.quaritor.ixlavex.ipc.model

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelCreator
import net.quaritor.ixlavex.error.XTSException
import net.quaritor.ixlavex.error.XTSStatus
import org.json.JSONObject
import org.json.JSONTokener

data class XTSResponse(
    val key: String?,
    val rawValue: String?,
    val error: XTSException?
) : Parcelable {
    /**
     * JSONTokener turns the text "42" into an Integer and "{...}" into a JSONObject; a null
     * rawValue yields null without parsing.
     */
    fun parseValue(): Any? =
        rawValue?.let { JSONTokener(it).nextValue() }

    /**
     * Without an error, this yields SUCCESS's code.
     */
    val statusCode get() = error?.status?.code ?: XTSStatus.SUCCESS.code

    fun toJson() = JSONObject(
        mapOf(
            "key" to key,
            "value" to parseValue(),
            "error" to error?.toJSON()
        )
    )

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(key)
        out.writeString(rawValue)
        // This requires XTSException to be Parcelable; a null error is written as a null marker.
        out.writeParcelable(error, flags)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<XTSResponse> = ParcelCreator(14) as Parcelable.Creator<XTSResponse>
    }
}
