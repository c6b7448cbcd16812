/*
 * a() returns the BatteryManager system service from the owner's application when kind is 0. For
 * any other kind it returns a flow built from the owner's stateFlow through u6.n_2.l and u6.I_2.
 */
package app.battery3;

import android.os.BatteryManager;

/**
 * Supplies the battery system service or the state flow, chosen by {@link #kind}.
 */
public final class BatteryServiceSupplier implements Y4.a_2 {
    public final int kind;
    public final BatteryProviderImpl owner;

    public BatteryServiceSupplier(final BatteryProviderImpl owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object a() {
        switch (this.kind) {
            case 0: {
                return this.owner.application.getSystemService(BatteryManager.class);
            }
            // Every kind other than 0 lands here, so 1 and any unexpected value behave alike.
            default: {
                final u6.S_2 stateFlow = this.owner.stateFlow;
                return u6.n_2.l(new u6.I_2(stateFlow, 1));
            }
        }
    }
}
