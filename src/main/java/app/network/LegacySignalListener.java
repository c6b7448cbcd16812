/*
 * PhoneStateListener used on API 29 and 30 that passes each SignalStrength to the function it was
 * built with. Because the executor goes to the super constructor, the platform delivers callbacks
 * on that executor.
 */
package app.network;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import java.util.concurrent.Executor;

import kotlin.jvm.internal.Intrinsics;

public final class LegacySignalListener extends PhoneStateListener {
    public final Y4.k owner;

    public LegacySignalListener(Y4.k dispatchFunction, Executor executor) {
        super(executor);
        this.owner = dispatchFunction;
    }

    @Override // android.telephony.PhoneStateListener
    public final void onSignalStrengthsChanged(SignalStrength signalStrength) {
        Intrinsics.checkNotNullParameter(signalStrength, "signalStrength");
        this.owner.invoke(signalStrength);
    }
}
