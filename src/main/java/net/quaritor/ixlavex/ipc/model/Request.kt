/*
 * Parcelable request that pairs a feature key with its inputs, stored as JSON text.
 */
package net.quaritor.ixlavex.ipc.model

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelCreator
import org.json.JSONObject

data class Request(
    val key: String,
    val inputs: String
) : Parcelable {
    /**
     * Parsing eagerly makes the constructor throw a JSONException unless inputs is a JSON object,
     * so every constructed Request holds object text.
     */
    init { JSONObject(inputs) }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(key)
        out.writeString(inputs)
    }

    companion object Companion {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<Request> = ParcelCreator(13) as Parcelable.Creator<Request>
    }
}
