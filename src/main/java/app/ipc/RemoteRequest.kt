package app.ipc

import android.os.IInterface
import net.quaritor.ixlavex.ipc.model.Consumer
import net.quaritor.ixlavex.ipc.model.Request
import net.quaritor.ixlavex.ipc.model.XTSResponse

/**
 * The "net.quaritor.ixlavex.ipc.IRequest" interface an XT-Sock app serves to its consumers.
 * Transaction codes: 1 getSchema, 2 subscribe, 3 getInfo, 4 requestData, 7 init, 8 connect,
 * 9 disconnect, 11 getVersionName.
 */
interface RemoteRequest : IInterface {
    fun getSchema(): XTSResponse?
    fun subscribe(uniqueId: String?, values: List<String>?): XTSResponse?
    fun getInfo(uniqueId: String?, attributes: List<Request>?): XTSResponse?
    fun requestData(uniqueId: String?, requests: List<Request>?): Map<String, XTSResponse>?
    fun init(uniqueId: String?, parameters: String?): XTSResponse?
    fun connect(consumer: Consumer?): XTSResponse?
    fun disconnect(uniqueId: String?): XTSResponse?
    fun getVersionName(): XTSResponse?

    companion object {
        const val DESCRIPTOR = "net.quaritor.ixlavex.ipc.IRequest"
    }
}
