package sabha;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import net.quaritor.sabhalib.aidl.ISabhaLibraryContext;

/** The client side of the Sabha library context: looks up the Sabha services by interface name. */
public final class SabhaLibraryContextProxy implements ISabhaLibraryContext {
    public IBinder remote;

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /**
     * Transaction 1: the binder of the named service, or null when the app does not offer it. A
     * RemoteException reaches the caller undeclared (its callers call it outside their try).
     */
    public IBinder getService(String name) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(SabhaLibraryContextStub.DESCRIPTOR);
            data.writeString(name);
            remote.transact(1, data, reply, 0);
            reply.readException();
            return reply.readStrongBinder();
        } catch (RemoteException e) {
            throw SabhaLibraryContextProxy.<RuntimeException>sneakyThrow(e);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
