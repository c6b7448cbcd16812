package sabhachat;

import android.os.IBinder;

import net.quaritor.sabhalib.aidl.chat.ISabhaChatService;

/** The client side of the Sabha chat service: it holds the remote binder the calls go through. */
public final class SabhaChatServiceProxy implements ISabhaChatService {
    public IBinder remote;

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
