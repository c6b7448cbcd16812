/*
 * One class serves two roles chosen by kind. Kind 0 targets a chip: when N delivers a typeface, it
 * sets the chip's text again and requests layout and redraw. Any other kind targets an i_2 state
 * object: M, and N when its flag is false, set the state's d flag and, if e.get() returns a
 * callback, call u() on that drawable and invalidate it.
 */
package app.chip;

import H3.f_2;

import L3.h_2;
import L3.i_2;

import android.graphics.Typeface;

import com.google.android.material.chip.Chip;

import s2.h0_2;

public final class ChipStateListener extends h0_2 {

    /**
     * 0 selects the chip behaviour and every other value the font-state behaviour, so target must
     * match the type its kind casts to.
     */
    public final int kind;

    public final Object target;

    public ChipStateListener(Object obj, int i11) {
        super();
        this.kind = i11;
        this.target = obj;
    }

    private final void reset(int value) {
    }

    @Override
    public final void M(int i11) {
        switch (this.kind) {
            case 0:
                // Kind 0 ignores M entirely.
                break;
            default:
                i_2 fontState = (i_2) this.target;
                fontState.d = true;
                h_2 callback = (h_2) fontState.e.get();
                if (callback != null) {
                    f_2 drawable = (f_2) callback;
                    drawable.u();
                    drawable.invalidateSelf();
                    return;
                }
                return;
        }
    }

    @Override
    public final void N(Typeface typeface, boolean z11) {
        switch (this.kind) {
            case 0:
                Chip chip = (Chip) this.target;
                f_2 chipDrawable = chip.q;
                // If the drawable's W2 flag is set, the text comes from its Y1 field; otherwise
                // the chip's current text is set again. Together with requestLayout and
                // invalidate, this makes the chip measure and draw again.
                chip.setText(chipDrawable.W2 ? chipDrawable.Y1 : chip.getText());
                chip.requestLayout();
                chip.invalidate();
                return;
            default:
                // When the flag is true nothing happens, so only the false case marks the state
                // and refreshes the drawable.
                if (!z11) {
                    i_2 fontState = (i_2) this.target;
                    fontState.d = true;
                    h_2 callback = (h_2) fontState.e.get();
                    if (callback != null) {
                        f_2 drawable = (f_2) callback;
                        drawable.u();
                        drawable.invalidateSelf();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
