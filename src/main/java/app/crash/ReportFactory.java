/*
 * Builds crash-report collaborators on request, chosen by kind. Kind 0 builds an
 * McDeviceInfoProvider and kind 1 a ReportZipper from the FeatureHolder given by the held
 * provider. Kind 2 returns that holder's Context, and any other kind returns the held object
 * itself.
 */
package app.crash;

import C4.b_2;

import Z4.k;

import android.content.Context;

import app.di.FeatureHolder;

public final class ReportFactory implements b_2 {

    public final int kind;

    public final Object source;

    public Context getContext() {
        // For kinds 0 to 2, source must be an I4.a_2 whose get yields a FeatureHolder.
        FeatureHolder holder = (FeatureHolder) ((I4.a_2) this.source).get();
        k.f(holder, "app");
        return holder.getContext();
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                FeatureHolder holder = (FeatureHolder) ((I4.a_2) this.source).get();
                return new McDeviceInfoProvider(holder);
            case 1:
                FeatureHolder holder2 = (FeatureHolder) ((I4.a_2) this.source).get();
                return new ReportZipper(holder2);
            case 2:
                return getContext();
            default:
                return this.source;
        }
    }

    public ReportFactory(Object obj, int i11) {
        this.kind = i11;
        this.source = obj;
    }

    /**
     * This constructor fixes kind 2, so get returns the Context; the module argument is not kept.
     */
    public ReportFactory(R3.e_2 module, I4.a_2 provider) {
        this.kind = 2;
        this.source = provider;
    }
}
