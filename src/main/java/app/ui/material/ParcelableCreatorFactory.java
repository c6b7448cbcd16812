/*
 * Acts as the Parcelable creator for several saved-state types, with the constructor's kind
 * choosing which type is built. Both createFromParcel methods and newArray switch on the same kind
 * numbers, so a kind always maps to the same class in all three. The one-argument form passes a
 * null class loader, and the two-argument form passes the caller's loader through. Kinds above 9,
 * or below 0, fall to the D0_2 type.
 */
package app.ui.material;

import L3.a_2;

import V3.w_2;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.internal.ParcelableSparseArray;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.stateful.ExtendableSavedState;

import n.D0_2;

// One creator shared by several saved-state types; kind selects which one is built.
public final class ParcelableCreatorFactory implements Parcelable.ClassLoaderCreator {
    /**
     * 0 is CheckedSavedState, 1 the empty AbsSavedState, 2 DrawerLayout, 3 a_2, 4
     * ParcelableSparseArray, 5 NavigationView, 6 Fragment, 7 ExtendableSavedState, 8 w_2, 9
     * ViewPager, and every other value D0_2.
     */
    public final int kind;

    public ParcelableCreatorFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (this.kind) {
            case 0:
                return new CheckedSavedState(parcel, null);
            case 1:
                // Kind 1 accepts only a parcel whose stored parcelable is null. It returns the
                // shared EMPTY_STATE instance instead of building a new object, and throws when
                // anything else was stored.
                Parcelable readParcelable = parcel.readParcelable(null);
                if (readParcelable != null) {
                    throw new IllegalStateException("superState must be null");
                }
                return AbsSavedState.EMPTY_STATE;
            case 2:
                return new DrawerLayout.SavedState(parcel, null);
            case 3:
                return new a_2(parcel, null);
            case 4:
                return new ParcelableSparseArray(parcel, null);
            case 5:
                return new NavigationView.SavedState(parcel, null);
            case 6:
                return new Fragment.SavedState(parcel, null);
            case 7:
                return new ExtendableSavedState(parcel, null);
            case 8:
                return new w_2(parcel, null);
            case 9:
                return new ViewPager.SavedState(parcel, null);
            default:
                return new D0_2(parcel, null);
        }
    }

    @Override
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        switch (this.kind) {
            case 0:
                return new CheckedSavedState(parcel, classLoader);
            case 1:
                Parcelable readParcelable = parcel.readParcelable(classLoader);
                if (readParcelable != null) {
                    throw new IllegalStateException("superState must be null");
                }
                return AbsSavedState.EMPTY_STATE;
            case 2:
                return new DrawerLayout.SavedState(parcel, classLoader);
            case 3:
                return new a_2(parcel, classLoader);
            case 4:
                return new ParcelableSparseArray(parcel, classLoader);
            case 5:
                return new NavigationView.SavedState(parcel, classLoader);
            case 6:
                return new Fragment.SavedState(parcel, classLoader);
            case 7:
                return new ExtendableSavedState(parcel, classLoader);
            case 8:
                return new w_2(parcel, classLoader);
            case 9:
                return new ViewPager.SavedState(parcel, classLoader);
            default:
                return new D0_2(parcel, classLoader);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        // Each array has the element type of the matching createFromParcel kind, so that arrays
        // built by the framework can hold what this creator returns.
        switch (this.kind) {
            case 0:
                return new CheckedSavedState[size];
            case 1:
                return new AbsSavedState[size];
            case 2:
                return new DrawerLayout.SavedState[size];
            case 3:
                return new a_2[size];
            case 4:
                return new ParcelableSparseArray[size];
            case 5:
                return new NavigationView.SavedState[size];
            case 6:
                return new Fragment.SavedState[size];
            case 7:
                return new ExtendableSavedState[size];
            case 8:
                return new w_2[size];
            case 9:
                return new ViewPager.SavedState[size];
            default:
                return new D0_2[size];
        }
    }
}
