package x7

import android.os.Parcel
import android.os.Parcelable
import net.quaritor.sabhalib.aidl.HangUpDescription

/**
 * The CREATOR of HangUpDescription: the parcel constructor reads it.
 */
class HangUpDescriptionCreator : Parcelable.Creator<HangUpDescription> {
    override fun createFromParcel(parcel: Parcel) = HangUpDescription(parcel)

    override fun newArray(size: Int): Array<HangUpDescription?> = arrayOfNulls(size)
}
