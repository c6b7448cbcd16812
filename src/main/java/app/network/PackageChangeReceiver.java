/*
 * BroadcastReceiver whose behaviour is set by the constructor used. In mode 0, each broadcast
 * triggers a fresh check for a tether interface through the Ethernet provider, and the result is
 * passed to the target producer.
 */
package app.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class PackageChangeReceiver extends BroadcastReceiver {
    public final int mode;
    public final Object source;
    /**
     * Only the mode 0 constructor sets target.
     */
    public Object target;

    public PackageChangeReceiver(t6.v_2 producer, EthernetNetworkProvider provider) {
        super();
        this.mode = 0;
        this.target = producer;
        this.source = provider;
    }

    /** adapter is an app.telmetia.MultiRoleAdapter, which is not in the build; nothing builds mode 1. */
    public PackageChangeReceiver(Object adapter) {
        super();
        this.mode = 1;
        this.source = adapter;
    }

    @Override
    public final void onReceive(Context ctx, Intent intent) {
        switch (mode) {
            case 0:
                Z4.k.f(ctx, "ctx");
                Z4.k.f(intent, "intent");
                // Every broadcast triggers a full interface scan; the intent's action and data are
                // not inspected in this mode.
                Boolean tethered = NetworkProvider.hasTetherInterface((EthernetNetworkProvider) this.source);
                ((t6.u_2) (t6.v_2) this.target).n(tethered);
                return;
            default:
                Uri data = intent.getData();
                if ("com.google.android.gms".equals(data != null ? data.getSchemeSpecificPart() : null)) {
                    throw null;
                }
                return;
        }
    }
}
