/*
 * Holds one flag that starts as false, and enabledFlow is the same object as enabled.
 */
package app.map;

import androidx.lifecycle.ViewModel;
import u6.h0_2;

public final class ToggleViewModel extends ViewModel {
    public final h0_2 enabled = u6.o_2.c(Boolean.FALSE);

    public final h0_2 enabledFlow = enabled;

}
