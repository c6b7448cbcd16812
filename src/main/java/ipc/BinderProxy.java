/*
 * Joins the RemoteInterface contract to BinderProxyBase, passing the binder, descriptor and flags
 * unchanged to the base constructor.
 */
package ipc;

import android.os.IBinder;

import remote.BinderProxyBase;

/**
 * Binder Proxy implementation for IPC.
 */
public final class BinderProxy extends BinderProxyBase implements RemoteInterface {

    public BinderProxy(IBinder iBinder, String descriptor, int flags) {
        super(iBinder, descriptor, flags);
    }
}
