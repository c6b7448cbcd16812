package app.ipc;

import android.os.IBinder;

/**
 * Holds the {@link IBinder} of a remote service.
 */
public final class BinderProxy implements RemoteInterface {
    /**
     * Returns null until a caller assigns binder.
     */
    public IBinder binder;

    @Override
    public final IBinder asBinder() {
        return binder;
    }
}
