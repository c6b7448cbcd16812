/*
 * Carries a prompt with a title, a message, two button labels and an IActionCallback binder
 * between processes. The constructor reads four strings and then a binder, and writeToParcel
 * writes them back in that same order. CREATOR supplies the Parcelable creator. Equality and
 * hashing cover all five fields, including the callback object.
 */
package net.quaritor.sabhalib.aidl

import android.os.Parcel
import android.os.Parcelable
import x7.ActionCallbackProxy
import x7.HangUpDescriptionCreator
import x7.IActionCallback

class HangUpDescription(parcel: Parcel) : Parcelable {
    /**
     * Each label is required. A null string in the parcel throws NullPointerException at
     * construction.
     */
    val title: String = parcel.readString()!!
    val message: String = parcel.readString()!!
    val positiveLabel: String = parcel.readString()!!
    val negativeLabel: String = parcel.readString()!!
    // Use the in-process callback when available, otherwise wrap the binder in a proxy
    val actionCallback: IActionCallback = parcel.readStrongBinder()?.let { binder ->
        binder.queryLocalInterface("net.quaritor.sabhalib.aidl.IActionCallback") as? IActionCallback ?: ActionCallbackProxy().apply {
            // Stores the raw binder for the proxy to use. If the parcel holds a null binder, the
            // trailing !! throws NullPointerException instead.
            remote = binder
        }
    }!!


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(message)
        dest.writeString(positiveLabel)
        dest.writeString(negativeLabel)
        // Must stay last to match the constructor, which reads the binder after the four strings.
        dest.writeStrongBinder(actionCallback.asBinder())
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HangUpDescription) return false

        if (title != other.title) return false
        if (message != other.message) return false
        if (positiveLabel != other.positiveLabel) return false
        if (negativeLabel != other.negativeLabel) return false
        if (actionCallback != other.actionCallback) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + positiveLabel.hashCode()
        result = 31 * result + negativeLabel.hashCode()
        result = 31 * result + actionCallback.hashCode()
        return result
    }

    override fun toString(): String {
        return "HangUpDescription(title=$title, message=$message, positiveLabel=$positiveLabel, negativeLabel=$negativeLabel, actionCallback=$actionCallback)"
    }

    companion object {
        @JvmField
        val CREATOR = HangUpDescriptionCreator()
    }
}
