package sabhachat;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import net.quaritor.sabhalib.aidl.chat.ISabhaChatService;
import net.quaritor.sabhalib.chat.data.ChatMessage;

/**
 * The service side of ISabhaChatService: reads each transaction and hands it to the implementation
 * (1 register observer, 2 unregister observer, 3 outbound message).
 */
public abstract class SabhaChatServiceStub extends Binder implements ISabhaChatService {
    public static final String DESCRIPTOR = "net.quaritor.sabhalib.aidl.chat.ISabhaChatService";
    public static int id;

    public SabhaChatServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public abstract void registerObserver(IBinder observer);

    public abstract void unregisterObserver(IBinder observer);

    public abstract void sendMessage(ChatMessage message);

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
        if (code < 1 || code > 3) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        switch (code) {
            case 1:
                registerObserver(data.readStrongBinder());
                break;
            case 2:
                unregisterObserver(data.readStrongBinder());
                break;
            default:
                sendMessage(data.readInt() != 0 ? (ChatMessage) ChatMessage.CREATOR.createFromParcel(data) : null);
                break;
        }
        reply.writeNoException();
        return true;
    }
}
