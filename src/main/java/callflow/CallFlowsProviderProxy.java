package callflow;

import android.os.IBinder;

/** The client side of ICallFlowsProvider: it holds the remote binder the calls go through. */
public final class CallFlowsProviderProxy implements ICallFlowsProvider {
    public IBinder remote;

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
