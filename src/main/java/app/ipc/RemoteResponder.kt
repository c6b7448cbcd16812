package app.ipc

import android.os.IInterface
import net.quaritor.ixlavex.ipc.model.XTSResponse

/**
 * The "net.quaritor.ixlavex.ipc.IResponse" callback a consumer hands to an XT-Sock app; code 1
 * is onEvent.
 */
interface RemoteResponder : IInterface {
    fun onEvent(data: XTSResponse)
}
