/*
 * Gives a chip view the outline of its drawable, so shadows and clipping follow the drawable's
 * shape.
 */
package app.chip;

import H3.f_2;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;

public final class ChipOutlineProvider extends ViewOutlineProvider {

    public final Chip chip;

    public ChipOutlineProvider(Chip chip) {
        this.chip = chip;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        Chip chip = this.chip;
        f_2 chipDrawable = chip.q;
        if (chipDrawable != null) {
            chipDrawable.getOutline(outline);
        } else {
            // Without a drawable the outline is made fully transparent, not left as is.
            outline.setAlpha(0.0f);
        }
    }
}
