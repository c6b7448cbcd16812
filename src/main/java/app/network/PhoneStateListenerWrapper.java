package app.network;

import android.telephony.PhoneStateListener;

/**
 * CollectSession that holds the PhoneStateListener it was created with.
 */
public final class PhoneStateListenerWrapper implements CollectSession {
    public final PhoneStateListener listener;

    public PhoneStateListenerWrapper(PhoneStateListener listener) {
        this.listener = listener;
    }
}
