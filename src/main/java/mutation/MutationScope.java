package mutation;

import android.os.Parcel;
import android.os.RemoteException;

import app.comm.CommCallbackProxy;

/**
 * The remote net.quaritor.comm.ICommMuxCallback of one mux subscriber. Each call is one binder
 * transaction, numbered in the order of the callback's methods (1 connecting, as
 * CommMuxCallbackNotifier sends it, 2 connected, 3 disconnected, 4 message).
 */
public class MutationScope {
    public final CommCallbackProxy proxy;

    public MutationScope(CommCallbackProxy proxy) {
        this.proxy = proxy;
    }

    public void notifyStatus() throws RemoteException {
        transact(2, -1, null);
    }

    public void notifyError() throws RemoteException {
        transact(3, -1, null);
    }

    /** Hands on the first size bytes of data, one COMM_MUX frame. */
    public void onMessage(int size, byte[] data) throws RemoteException {
        transact(4, size, data);
    }

    private void transact(int code, int size, byte[] data) throws RemoteException {
        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            request.writeInterfaceToken("net.quaritor.comm.ICommMuxCallback");
            if (data != null) {
                request.writeInt(size);
                request.writeByteArray(data, 0, size);
            }
            proxy.remote.transact(code, request, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            request.recycle();
        }
    }
}
