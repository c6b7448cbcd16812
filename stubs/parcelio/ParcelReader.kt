// Stands for the AIDL-generated _Parcel.readTypedObject: a presence int, then the creator's read.
package parcelio

import android.os.Parcel
import android.os.Parcelable

object ParcelReader {
    @JvmStatic
    fun readTyped(parcel: Parcel, creator: Parcelable.Creator<*>): Any? =
        if (parcel.readInt() != 0) creator.createFromParcel(parcel) else null
}
