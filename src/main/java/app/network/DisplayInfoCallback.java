/*
 * Telephony display-info callback that passes each change's override network type, boxed as an
 * Integer, to the listener given at construction. RegisterCallbackCoroutine registers it on API 31
 * and later, and ActionTask kind 0 later releases it.
 */
package app.network;

import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;

import kotlin.jvm.internal.Intrinsics;

public final class DisplayInfoCallback extends TelephonyCallback implements TelephonyCallback.DisplayInfoListener {
    public final t6.v_2 listener;

    public DisplayInfoCallback(t6.v_2 listener) {
        this.listener = listener;
    }

    @Override // android.telephony.TelephonyCallback.DisplayInfoListener
    public final void onDisplayInfoChanged(TelephonyDisplayInfo telephonyDisplayInfo) {
        // Fails fast if the platform ever passes null.
        Intrinsics.checkNotNullParameter(telephonyDisplayInfo, "telephonyDisplayInfo");
        ((t6.u_2) this.listener).n(Integer.valueOf(telephonyDisplayInfo.getOverrideNetworkType()));
    }
}
