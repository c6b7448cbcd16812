package net.quaritor.talrovex.wrappers.xts

import android.app.Application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import net.quaritor.ixlavex.ipc.model.Request
import org.json.JSONObject
import transformers.InfoTransformer

/**
 * The front the program uses for the XT-Sock apps; the work is done by [XtsSocketManager].
 */
object XtsWrapper {

    /** Shared by every socket job; disconnecting a package cancels its children, not the scope. */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    val applicationContext: Application
        get() = XtsSocketManager.applicationContext

    val events get() = XtsSocketManager.events

    /**
     * The application starts it with its context, the service again without one; each start
     * discovers the socket apps anew.
     */
    @JvmStatic
    @JvmOverloads
    fun start(context: Application? = null) {
        context?.let { XtsSocketManager.applicationContext = it }
        XtsSocketManager.coroutineScope = scope
        scope.launch { startupTask() }
    }

    /** Discovers the socket apps again. */
    @JvmStatic
    fun refresh() = XtsSocketManager.scheduleSync()

    /**
     * Subscribes [collector] to the package's [keys]; the package stays connected (reconnected
     * every 5 minutes) while any collector holds it. [signature] is the certificate hash the app
     * must carry, the default one when null.
     */
    @JvmStatic
    fun startCollector(collector: String, packageName: String, signature: String?, keys: List<String>) =
        XtsSocketManager.subscribe(collector, packageName, signature, keys)

    /** Drops the collector; its package is disconnected once no collector holds it. */
    @JvmStatic
    fun stopCollector(collector: String) = XtsSocketManager.unsubscribe(collector)

    /** Connects the package's socket; the second value tells how it went. */
    suspend fun connect(name: String): Pair<Boolean, EventStatus> = XtsSocketManager.connect(name, null)

    @JvmStatic
    fun setCompatible(socket: SocketInfo, compatible: Boolean) = XtsSocketManager.updateSocketFlag(socket, compatible)

    @JvmStatic
    fun remove(name: String) = XtsSocketManager.disconnectPackage(name)

    @JvmStatic
    fun sendDeviceInfo(name: String, deviceInfo: JSONObject?) = XtsSocketManager.initSocket(name, deviceInfo)

    /** requestData on the package's socket, the answer turned by [transformer]; null when not connected. */
    @JvmStatic
    fun request(name: String, requests: List<Request>, transformer: RequestDataTransformer): Any? =
        XtsSocketManager.sendRequests(name, requests, transformer)

    /** getInfo on the package's socket, the answer turned by [transformer]; null when not connected. */
    @JvmStatic
    fun query(name: String, requests: List<Request>, transformer: InfoTransformer): Any? =
        XtsSocketManager.queryInfo(name, requests, transformer)
}
