/*
 * CollectSession that holds the TelephonyCallback registered for signal strength on API 31 and
 * later. A null callback is rejected at construction.
 */
package app.network;

import android.telephony.TelephonyCallback;

import kotlin.jvm.internal.Intrinsics;

public final class SignalCallbackHolder implements CollectSession {
    public final TelephonyCallback callback;

    public SignalCallbackHolder(TelephonyCallback telephonyCallback) {
        Intrinsics.checkNotNullParameter(telephonyCallback, "cb");
        this.callback = telephonyCallback;
    }
}
