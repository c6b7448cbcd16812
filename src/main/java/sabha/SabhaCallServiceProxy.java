package sabha;

import android.os.IBinder;

import net.quaritor.sabhalib.aidl.ISabhaCallService;

/** The client side of the Sabha call service: it holds the remote binder the calls go through. */
public final class SabhaCallServiceProxy implements ISabhaCallService {
    public IBinder remote;

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
