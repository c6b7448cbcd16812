package app.state;

import androidx.customview.view.AbsSavedState;

/**
 * Adds no state beyond AbsSavedState.
 */
public final class SavedState extends AbsSavedState {
}
