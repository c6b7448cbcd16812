package x7

import android.os.Parcel
import android.os.Parcelable
import net.quaritor.sabhalib.aidl.ServiceState

/**
 * The CREATOR of ServiceState: the parcel constructor reads the four states.
 */
class ServiceContext : Parcelable.Creator<ServiceState> {
    override fun createFromParcel(parcel: Parcel) = ServiceState(parcel)

    override fun newArray(size: Int): Array<ServiceState?> = arrayOfNulls(size)
}
