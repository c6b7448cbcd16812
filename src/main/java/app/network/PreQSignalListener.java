/*
 * PhoneStateListener used below API 29 that passes each SignalStrength to the function it was
 * built with. It uses the no-argument super constructor, so callbacks arrive on the looper of the
 * thread that created it.
 */
package app.network;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import kotlin.jvm.internal.Intrinsics;

public final class PreQSignalListener extends PhoneStateListener {
    public final Y4.k owner;

    public PreQSignalListener(Y4.k dispatchFunction) {
        this.owner = dispatchFunction;
    }

    @Override // android.telephony.PhoneStateListener
    public final void onSignalStrengthsChanged(SignalStrength signalStrength) {
        Intrinsics.checkNotNullParameter(signalStrength, "signalStrength");
        this.owner.invoke(signalStrength);
    }
}
