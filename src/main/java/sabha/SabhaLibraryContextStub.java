package sabha;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import net.quaritor.sabhalib.aidl.ISabhaLibraryContext;

/**
 * The service side of ISabhaLibraryContext: 1 getService(name), 2 register(token, packageName).
 */
public abstract class SabhaLibraryContextStub extends Binder implements ISabhaLibraryContext {
    public static final String DESCRIPTOR = "net.quaritor.sabhalib.aidl.ISabhaLibraryContext";
    public static int id;

    public SabhaLibraryContextStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public abstract IBinder getService(String name);

    public abstract void register(IBinder token, String packageName);

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        if (code != 1 && code != 2) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        if (code == 1) {
            IBinder service = getService(data.readString());
            reply.writeNoException();
            reply.writeStrongBinder(service);
        } else {
            IBinder token = data.readStrongBinder();
            register(token, data.readString());
            reply.writeNoException();
        }
        return true;
    }
}
