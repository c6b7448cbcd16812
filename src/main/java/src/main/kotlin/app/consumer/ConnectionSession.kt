/*
 * Ties a session id to a bound XtsServiceConnection and forwards request calls to the remote app
 * under that id. connect must run first: it stores the context on the FeatureHolder, binds through
 * the connection, and copies the connection's sessionId into status. The request methods below
 * then pass status as their session argument.
 */
package app.consumer

import android.content.Context
import app.di.FeatureHolder
import net.quaritor.ixlavex.ipc.model.Request
import net.quaritor.ixlavex.ipc.model.XTSResponse
import org.json.JSONObject

class ConnectionSession(
    val connection:XtsServiceConnection, val xtsApp: FeatureHolder
) {
    suspend fun connect(context: Context, siteId: String): ConnectionSession? {
        xtsApp.context = context
        val connected = connection.connectService(context, siteId)
        // Copied even when the bind fails, so status holds the id after any connect attempt.
        status = connection.sessionId
        return if (connected) this else null
    }

    var status: String = ""

    // The calls below go to the bound socket app under this session's id; unbound, they give null.
    fun getSchema(): XTSResponse? = connection.getRequestInterface()?.getSchema()

    fun subscribe(keys: List<String>): XTSResponse? = connection.getRequestInterface()?.subscribe(status, keys)

    /** Subscribes the event keys; true when the app accepted them. */
    fun registerXTSListener(keys: List<String>): Boolean = subscribe(keys)?.let { it.error == null } ?: false

    fun getVersionName(): String? = connection.getRequestInterface()?.getVersionName()?.parseValue()?.toString()

    fun getInfo(attributes: List<Request>): XTSResponse? = connection.getRequestInterface()?.getInfo(status, attributes)

    fun requestData(requests: List<Request>): Map<String, XTSResponse>? =
        connection.getRequestInterface()?.requestData(status, requests)

    /**
     * A null parameters object is sent as a null string, not as an empty JSON text.
     */
    fun init(parameters: JSONObject?): XTSResponse? = connection.getRequestInterface()?.init(status, parameters?.toString())
}
