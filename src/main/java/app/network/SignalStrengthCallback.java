/*
 * TelephonyCallback for signal-strength changes, used on API 31 and later, that passes each
 * SignalStrength to the function it was built with. RegisterListenerCoroutine wraps it in a
 * SignalCallbackHolder and registers it on the provider's executor.
 */
package app.network;

import android.telephony.SignalStrength;
import android.telephony.TelephonyCallback;

import kotlin.jvm.internal.Intrinsics;

public final class SignalStrengthCallback extends TelephonyCallback implements TelephonyCallback.SignalStrengthsListener {
    public final Y4.k owner;

    public SignalStrengthCallback(Y4.k dispatchFunction) {
        this.owner = dispatchFunction;
    }

    @Override // android.telephony.TelephonyCallback.SignalStrengthsListener
    public final void onSignalStrengthsChanged(SignalStrength signalStrength) {
        Intrinsics.checkNotNullParameter(signalStrength, "signalStrength");
        this.owner.invoke(signalStrength);
    }
}
