/*
 * Saved-state holder that adds nothing beyond keeping the superclass's saved state.
 */
package app.state;

import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

public final class SavedState extends AbsSavedState {
    public SavedState(Parcelable superState) {
        super(superState);
    }
}
