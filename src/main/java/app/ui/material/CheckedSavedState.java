/*
 * Saved view state holding one checked flag on top of the parent state. The flag is written after
 * the superclass data as the int 1 or 0, and the Parcel constructor reads it back in the same
 * position.
 */
package app.ui.material;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

public final class CheckedSavedState extends AbsSavedState {

    /**
     * Kind 0 of the shared creator builds this class.
     */
    public static final Parcelable.Creator<CheckedSavedState> CREATOR = new ParcelableCreatorFactory(0);
    public boolean checked;

    public CheckedSavedState(Parcelable parcelable) {
        super(parcelable);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.checked ? 1 : 0);
    }

    public CheckedSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        classLoader = classLoader == null ? CheckedSavedState.class.getClassLoader() : classLoader;
        // Any int other than 1 reads back as unchecked.
        this.checked = parcel.readInt() == 1;
    }
}
