/*
 * Callback that writes the received boolean into one of three flows of a TogglesViewModel, chosen
 * by kind: 0 selects primaryToggle, 1 secondaryToggle, and any other value tertiaryToggle.
 */
package app.device.ui;

import u6.g0_2;

import viewmodel.TogglesViewModel;

public final class FlowToggler implements Y4.k {
    public final int kind;
    public final TogglesViewModel viewModel;

    @Override
    public final Object k(Object obj) {
        // The argument must be a non-null Boolean; unboxing null throws NullPointerException.
        boolean booleanValue = ((Boolean) obj).booleanValue();
        switch (this.kind) {
            case 0:
                g0_2 mutableFlow = this.viewModel.primaryToggle;
                // getClass throws NullPointerException before k is reached if the flow field is
                // null.
                mutableFlow.getClass();
                mutableFlow.k(null, booleanValue);
                break;
            case 1:
                g0_2 mutableFlow2 = this.viewModel.secondaryToggle;
                mutableFlow2.getClass();
                mutableFlow2.k(null, booleanValue);
                break;
            default:
                g0_2 mutableFlow3 = this.viewModel.tertiaryToggle;
                mutableFlow3.getClass();
                mutableFlow3.k(null, booleanValue);
                break;
        }
        return K4.u_2.a;
    }

    public FlowToggler(TogglesViewModel viewModel, int i) {
        this.kind = i;
        this.viewModel = viewModel;
    }
}
