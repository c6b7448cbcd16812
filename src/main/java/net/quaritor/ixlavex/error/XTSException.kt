/*
 * Carries a failure as a throwable that holds a message, an XTSStatus and a type string, and moves
 * it between processes as a JSONObject or a Parcel. Both routes keep the type string, so a
 * subclass rebuilt on the other side comes back as a plain XTSException whose type still names the
 * subclass.
 */
package net.quaritor.ixlavex.error

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONException
import org.json.JSONObject

open class XTSException @JvmOverloads constructor(
        override var message: String?,
        var status: XTSStatus = XTSStatus.FAILURE,
        type: String? = null) : Throwable(), Parcelable {
    /**
     * Defaults to the runtime class name, so each subclass reports its own name without passing
     * one.
     */
    var type: String? = type ?: this::class.java.name

    companion object {
        const val TYPE = "type"
        const val STATUS_CODE = "code"
        const val MESSAGE = "message"

        @JvmField
        val CREATOR: Parcelable.Creator<XTSException> = Creator()

        /**
         * Codes that match no entry fall back to their nearest ancestor through getStatusCode, and
         * a missing key throws JSONException.
         */
        @Throws(JSONException::class)
        fun fromJSON(json: JSONObject) =
                XTSException(
                        json.getString(MESSAGE),
                        XTSStatus.getStatusCode(json.getInt(STATUS_CODE)),
                        json.getString(TYPE))
    }

    class Creator : Parcelable.Creator<XTSException> {
        override fun createFromParcel(parcel: Parcel) =
                XTSException(parcel.readString(), XTSStatusParceler.create(parcel), parcel.readString())

        override fun newArray(size: Int): Array<XTSException?> = arrayOfNulls(size)
    }

    fun toJSON() =
            JSONObject(mapOf(
                    STATUS_CODE to status.code,
                    MESSAGE to message,
                    TYPE to type))


    override fun toString() = "$type: $message"

    fun toXTSException() =
            XTSException(message, status, type)

    override fun describeContents() = 0

    /**
     * The write order of message, status, then type must match the read order in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        with(XTSStatusParceler) { status.write(parcel, flags) }
        parcel.writeString(type)
    }
}
