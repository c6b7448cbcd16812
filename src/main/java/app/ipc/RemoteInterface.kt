package app.ipc

import android.os.IInterface

/**
 * A binder interface of the XTS links, on the serving side (BinderStub) or the calling side
 * (BinderProxy).
 */
interface RemoteInterface : IInterface
