package app.ipc

import android.os.IBinder
import android.os.Parcel
import net.quaritor.ixlavex.ipc.model.XTSResponse

/**
 * Calls [RemoteResponder] on a consumer's binder in another process.
 */
class RemoteResponderProxy(private val remote: IBinder) : RemoteResponder {

    override fun asBinder(): IBinder = remote

    override fun onEvent(data: XTSResponse) {
        val parcel = Parcel.obtain()
        val reply = Parcel.obtain()
        try {
            parcel.writeInterfaceToken("net.quaritor.ixlavex.ipc.IResponse")
            parcel.writeInt(1)
            data.writeToParcel(parcel, 0)
            remote.transact(1, parcel, reply, 0)
            reply.readException()
        } finally {
            reply.recycle()
            parcel.recycle()
        }
    }
}
