/*
 * Sends one boolean to the call service. k casts its argument to SabhaCallServiceProxy, writes the
 * interface token and the flag as 1 or 0, runs transaction 6 on the remote binder, and returns
 * K4.u_2.a.
 */
package chat.service;

import android.os.Parcel;

import net.quaritor.sabhalib.aidl.ISabhaCallService;
import sabha.SabhaCallServiceProxy;

public final class CallFlagSender implements Y4.k {
    public final boolean enabled;

    public CallFlagSender(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final Object k(Object service) {
        try {
            int flag = this.enabled ? 1 : 0;
            ISabhaCallService callService = (ISabhaCallService) service;
            // The cast needs the proxy form of the service, because the call goes straight to its
            // remote binder.
            SabhaCallServiceProxy proxy = (SabhaCallServiceProxy) callService;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("net.quaritor.sabhalib.aidl.ISabhaCallService");
                data.writeInt(flag);
                proxy.remote.transact(6, data, reply, 0);
                // readException rethrows an error that the remote side wrote into the reply, and
                // sneakyThrow then lets it leave k unchecked.
                reply.readException();
            } finally {
                // Both parcels are recycled even when transact or readException throws.
                reply.recycle();
                data.recycle();
            }
            return K4.u_2.a;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions such as RemoteException without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
