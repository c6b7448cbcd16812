/*
 * Fetches a platform service from the connection provider's application on every invoke. Kind 0
 * returns ConnectivityManager and any other kind returns TelephonyManager. getSystemService may
 * return null, and that null is passed back unchanged.
 */
package app.network;

import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import kotlin.jvm.functions.Function0;

public final class ServiceProvider implements Function0 {
    public final ConnectionProvider context;
    public final int kind;

    public ServiceProvider(ConnectionProvider connectionProvider, int kind) {
        this.kind = kind;
        this.context = connectionProvider;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return (ConnectivityManager) this.context.application.getSystemService(ConnectivityManager.class);
            default:
                return (TelephonyManager) this.context.application.getSystemService(TelephonyManager.class);
        }
    }
}
