/*
 * Holds the remote binder that CommMuxCallbackNotifier transacts on; asBinder returns it
 * unchanged.
 */
package app.comm;

import android.os.IBinder;
import android.os.IInterface;

public final class CommCallbackProxy implements IInterface {
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }
}
