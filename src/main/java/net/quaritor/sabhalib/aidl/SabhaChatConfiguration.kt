/*
 * Holds chat settings as Int flags, an update time and an optional channel name. They are written
 * to a Parcel in declaration order for CREATOR to read back.
 */
package net.quaritor.sabhalib.aidl

import android.os.Parcel
import android.os.Parcelable
import u3.ScheduledTask

class SabhaChatConfiguration(
    val isInstalled: Int,
    val isEnabled: Int,
    val supportChannel: Int,
    val updatedAt: Long,
    val supportEnabled: Int,
    val channelName: String?
) : Parcelable {
    override fun toString(): String {
        // Leaves out updatedAt and channelName, so logs show only the four flags.
        return "SabhaChatConfiguration(isInstalled=$isInstalled, isEnabled=$isEnabled, supportChannel=$supportChannel " +
                "supportEnabled=$supportEnabled)"
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(isInstalled)
        dest.writeInt(isEnabled)
        dest.writeInt(supportChannel)
        // The single Long sits between Int fields, so a reader must call readLong at exactly this
        // position.
        dest.writeLong(updatedAt)
        dest.writeInt(supportEnabled)
        dest.writeString(channelName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SabhaChatConfiguration> =
            ScheduledTask(13)
    }
}
