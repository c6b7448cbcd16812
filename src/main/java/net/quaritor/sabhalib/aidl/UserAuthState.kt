/*
 * Is the sealed base of auth states. writeToParcel emits the runtime class name and then the
 * message, and reading goes through CREATOR.
 */
package net.quaritor.sabhalib.aidl

import android.os.Parcel
import android.os.Parcelable
import u3.ScheduledTask

sealed class UserAuthState : Parcelable {

    abstract val message: String

    override fun toString(): String {
        return javaClass.name
    }

    /**
     * Unlike in NetworkState and TrustedState, this method is not final, which lets AuthError call
     * it and then append its own fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(javaClass.name)
        dest.writeString(message)
    }

    final override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserAuthState> =
            ScheduledTask(18)
    }

}
