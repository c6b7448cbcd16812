package x7

import android.os.IBinder

/**
 * The client side of an IActionCallback in another process: it holds the remote binder.
 */
class ActionCallbackProxy : IActionCallback {
    lateinit var remote: IBinder

    override fun asBinder(): IBinder = remote
}
