/*
 * Forwards checked-state changes to whatever listener the chip's a1 field holds, and does nothing
 * while that field is null.
 */
package app.chip;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

public final class ChipCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final Chip chip;

    public ChipCheckedListener(Chip chip) {
        this.chip = chip;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z11) {
        Chip chip = this.chip;
        // The field is read on every change, so a listener assigned later still receives events.
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = chip.a1;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(compoundButton, z11);
        }
    }
}
