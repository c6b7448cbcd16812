package app.ui.lazy;

import R.R0_2;

// State that always returns the value it was created with.
public final class ConstantState implements R0_2 {
    /**
     * Never changes. SharingEntry uses it in preview mode, where stateStore is not collected.
     */
    public final Object value;

    public ConstantState(Object obj) {
        this.value = obj;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }
}
