package net.quaritor.talrovex.controller

import android.content.Context
import android.provider.Settings
import app.adminmode.ServiceScheduler
import app.connection.MessengerConnection
import app.settings.store.AgentSettings
import chat.service.ChatServiceManager
import com.google.gson.Gson
import java.util.UUID
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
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

        /** Whether the agent service runs: TalroVexService's first "start" sets it, onDestroy clears it. */
        @JvmField
        val serviceRunning = MutableStateFlow(false)
    }

    /** True while the agent service is up. */
    val lockdownFlow: StateFlow<Boolean> = serviceRunning

    /** Emits when the support screens are to close. */
    val finishFlow = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /** The requests made from this device, newest last. */
    val queueFlow = MutableStateFlow<List<QueueItem>>(emptyList())

    val requestAccepted = MutableStateFlow(false)
    val sessionStarted = MutableStateFlow(false)

    var accountId: String? = null
        private set

    var requestId: String? = null
        private set

    /** Starts the agent service (TalroVexService, "start"); it is up once the service took the start. */
    fun startService() = ServiceScheduler.startServiceCompat(context)

    fun isStopped(): Boolean = !serviceRunning.value

    fun stopSabha() {
        finishFlow.tryEmit(Unit)
    }

    /**
     * The support queues the server sent (its profSQ records, which CheckInHelper hands to the Sabha
     * client as raw JSON): each read as a Queue (id, name); one that is not is left out.
     */
    suspend fun fetchQueues(): Outcome<List<Queue>> = Outcome.Success(
        ChatServiceManager.instance.supportQueues.value.mapNotNull { json ->
            runCatching { Gson().fromJson(json, Queue::class.java) }.getOrNull()
                ?.takeIf { (it.id as String?) != null && (it.name as String?) != null }
        })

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
        // The link takes a server list as TaskRunner 7 hands it the stored one: parsed, posted.
        MessengerConnection.postMessages(MessengerConnection.parseProxyExclusions(url))
    }
}
