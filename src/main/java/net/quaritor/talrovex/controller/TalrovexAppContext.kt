package net.quaritor.talrovex.controller

import android.content.Context
import android.content.Intent
import android.provider.Settings
import app.settings.store.AgentSettings
import net.quaritor.talrovex.TalroVexService
import java.util.UUID
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import unnamed.Outcome
import unnamed.Queue
import unnamed.QueueRequest
import unnamed.RequestResult
import unnamed.SupportRequest

/**
 * The support-request screens' view of the agent: whether its service is up (lockdown), the
 * support queues the Sabha configuration names, the requests made from this device (the list the
 * home screen shows) and the one in progress, and the server URL settings.
 */
class TalrovexAppContext(private val context: Context) {

    companion object : LoggerHolder() {
        @Volatile
        private var instance: TalrovexAppContext? = null

        fun get(context: Context): TalrovexAppContext =
            instance ?: synchronized(this) {
                instance ?: TalrovexAppContext(context.applicationContext).also { instance = it }
            }
    }

    /** True once the agent service is up. */
    val lockdownFlow = MutableSharedFlow<Boolean>(replay = 1)

    /** Emits when the support screens are to close. */
    val finishFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /** The requests made from this device, newest last. */
    val queueFlow = MutableStateFlow<List<QueueItem>>(emptyList())

    val requestAccepted = MutableStateFlow(false)
    val sessionStarted = MutableStateFlow(false)

    /** The support queues of the Sabha configuration (Sabha.Queue). */
    private var queues: List<Queue> = emptyList()

    var accountId: String? = null
        private set

    var requestId: String? = null
        private set

    /** Starts the agent service (TalroVexService, "start"); it is up when Android took it. */
    fun startService() {
        val intent = Intent(context, TalroVexService::class.java).setAction("start")
        val started = context.startService(intent) != null
        logger().debug { "startService: $started" }
        lockdownFlow.tryEmit(started)
    }

    fun isStopped(): Boolean = lockdownFlow.replayCache.lastOrNull() != true

    /** Takes the Sabha configuration: the hosts and the comma-separated queue names. */
    fun startSabha(hosts: String, queue: String) {
        logger().debug { "startSabha hosts=$hosts queue=$queue" }
        queues = queue.split(',').map { it.trim() }.filter { it.isNotEmpty() }.map { Queue(it, it) }
    }

    fun stopSabha() {
        queues = emptyList()
        finishFlow.tryEmit(Unit)
    }

    suspend fun fetchQueues(): Outcome<List<Queue>> = Outcome.Success(queues)

    /** Creates the request in its queue; it becomes the one in progress and joins the list. */
    suspend fun createSupportRequest(request: SupportRequest, isVideo: Boolean): Outcome<String> {
        val id = UUID.randomUUID().toString()
        logger().debug { "createSupportRequest $id $request video=$isVideo" }
        requestId = id
        requestAccepted.value = false
        sessionStarted.value = false
        queueFlow.value = queueFlow.value + Queue(id, request.name ?: request.queueId)
        return Outcome.Success(id)
    }

    /** Takes up a listed request again: it becomes the one in progress. */
    suspend fun submitRequest(request: QueueRequest, doSyncProfileStart: Boolean): RequestResult {
        val entry = queueFlow.value.firstOrNull { it.id == request.queue.id }
            ?: return RequestResult.Failure("Unknown request ${request.queue.name}")
        logger().debug { "submitRequest ${entry.id} syncProfileStart=$doSyncProfileStart" }
        requestId = entry.id
        return RequestResult.Success(entry.id)
    }

    /** Closes the request: it leaves the list. */
    suspend fun closeRequest(id: String): Outcome<String> {
        if (queueFlow.value.none { it.id == id }) return Outcome.Failure("Unknown request $id")
        queueFlow.value = queueFlow.value.filter { it.id != id }
        if (requestId == id) requestId = null
        return Outcome.Success(id)
    }

    /** The name the user goes by on this device: the device name. */
    fun getLoggedInUserName(context: Context): String? =
        Settings.Global.getString(context.contentResolver, Settings.Global.DEVICE_NAME)

    fun getUserLabel(context: Context): String? = getLoggedInUserName(context)

    /** Sets the TalroVex server address the agent connects to (AgentSettings.serverList). */
    fun setTalrovexServerUrl(url: String) {
        AgentSettings.INSTANCE.serverList = url
    }
}
