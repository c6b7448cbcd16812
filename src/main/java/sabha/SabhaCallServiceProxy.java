package sabha;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import callflow.CallFlowsProviderProxy;
import callflow.ICallFlowsProvider;
import net.quaritor.sabhalib.aidl.ISabhaCallService;

/** The client side of the Sabha call service: it holds the remote binder the calls go through. */
public final class SabhaCallServiceProxy implements ISabhaCallService {
    public IBinder remote;

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /**
     * The service's call flow provider, or null when the reply carries no binder. No caller in the
     * tree names this call's transaction code; 25, the next free code of this proxy (after 24), is
     * chosen here, so a stand-in service answers it under that code.
     */
    public ICallFlowsProvider getCallFlowsProvider() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("net.quaritor.sabhalib.aidl.ISabhaCallService");
            remote.transact(25, data, reply, 0);
            reply.readException();
            IBinder binder = reply.readStrongBinder();
            if (binder == null) {
                return null;
            }
            CallFlowsProviderProxy proxy = new CallFlowsProviderProxy();
            proxy.remote = binder;
            return proxy;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
