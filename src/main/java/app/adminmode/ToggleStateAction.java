/*
 * Gives Compose click handlers a no-argument action that changes a MutableState. One selector
 * flips a Boolean state; any other selector sets the state to an empty string.
 */
package app.adminmode;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Flips a boolean state or clears a text state, chosen by {@link #selector}. */
public final class ToggleStateAction implements Function0 {
    /**
     * 0 flips the Boolean value; any other value, including negatives, clears the state.
     */
    public final int selector;
    public final MutableState state;

    public ToggleStateAction(MutableState state, int selector) {
        this.selector = selector;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MutableState state = this.state;
        switch (selector) {
            case 0:
                // The state must hold a non-null Boolean here, otherwise the cast or the unboxing
                // throws; true becomes false and false becomes true.
                state.setValue(Boolean.valueOf(!((Boolean) state.getValue()).booleanValue()));
                return unit;
            default:
                // Writes an empty String, so the state should hold text when this selector is
                // used.
                state.setValue("");
                return unit;
        }
    }
}
