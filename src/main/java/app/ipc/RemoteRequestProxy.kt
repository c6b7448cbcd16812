package app.ipc

import android.os.IBinder
import android.os.Parcel
import net.quaritor.ixlavex.ipc.model.Consumer
import net.quaritor.ixlavex.ipc.model.Request
import net.quaritor.ixlavex.ipc.model.XTSResponse

/**
 * Calls [RemoteRequest] on a binder of another process. Each reply carries the exception header,
 * then a flag (0 = null) and the response; requestData replies with a count and that many
 * key/response entries.
 */
class RemoteRequestProxy(private val remote: IBinder) : RemoteRequest {

    override fun asBinder(): IBinder = remote

    private fun <T> call(code: Int, write: Parcel.() -> Unit, read: Parcel.() -> T): T {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        try {
            data.writeInterfaceToken(RemoteRequest.DESCRIPTOR)
            data.write()
            remote.transact(code, data, reply, 0)
            reply.readException()
            return reply.read()
        } finally {
            reply.recycle()
            data.recycle()
        }
    }

    private fun Parcel.readResponse(): XTSResponse? =
        if (readInt() == 0) null else XTSResponse.CREATOR.createFromParcel(this)

    override fun getSchema() = call(1, {}) { readResponse() }

    override fun subscribe(uniqueId: String?, values: List<String>?) =
        call(2, { writeString(uniqueId); writeStringList(values) }) { readResponse() }

    override fun getInfo(uniqueId: String?, attributes: List<Request>?) =
        call(3, { writeString(uniqueId); writeTypedList(attributes) }) { readResponse() }

    override fun requestData(uniqueId: String?, requests: List<Request>?) =
        call(4, { writeString(uniqueId); writeTypedList(requests) }) {
            val responses = LinkedHashMap<String, XTSResponse>()
            repeat(readInt()) {
                val key = readString()
                val response = readResponse()
                if (key != null && response != null) responses[key] = response
            }
            responses
        }

    override fun init(uniqueId: String?, parameters: String?) =
        call(7, { writeString(uniqueId); writeString(parameters) }) { readResponse() }

    override fun connect(consumer: Consumer?) = call(8, {
        if (consumer == null) {
            writeInt(0)
        } else {
            writeInt(1)
            consumer.writeToParcel(this, 0)
        }
    }) { readResponse() }

    override fun disconnect(uniqueId: String?) = call(9, { writeString(uniqueId) }) { readResponse() }

    override fun getVersionName() = call(11, {}) { readResponse() }
}
