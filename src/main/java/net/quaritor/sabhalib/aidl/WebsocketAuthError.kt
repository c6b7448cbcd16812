/*
 * Auth-failure state that appends server and then errorMessage after the base class name and
 * message.
 */
package net.quaritor.sabhalib.aidl

import android.os.Parcel

data class WebsocketAuthError(
    override val message: String,
    val server: String,
    val errorMessage: String
) : WebSocketState() {


    /**
     * Reads message, server and errorMessage in that order. For the fields to line up, the class
     * name written first must already have been read off before this runs.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(server)
        dest.writeString(errorMessage)
    }

}
