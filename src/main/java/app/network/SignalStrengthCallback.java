package app.network;

import android.telephony.SignalStrength;
import android.telephony.TelephonyCallback;

import kotlin.jvm.internal.Intrinsics;

/**
 * API 31+ signal-strength listener. Each non-null SignalStrength is forwarded to the owner, on the
 * executor the callback was registered with.
 */
public final class SignalStrengthCallback extends TelephonyCallback implements TelephonyCallback.SignalStrengthsListener {
    public final DispatchFunction owner;

    public SignalStrengthCallback(DispatchFunction dispatchFunction) {
        this.owner = dispatchFunction;
    }

    @Override // android.telephony.TelephonyCallback.SignalStrengthsListener
    public final void onSignalStrengthsChanged(SignalStrength signalStrength) {
        Intrinsics.checkNotNullParameter(signalStrength, "signalStrength");
        this.owner.dispatch(signalStrength);
    }
}
