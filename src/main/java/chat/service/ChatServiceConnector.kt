/*
 * Owns the connection to the bound call and chat services. It keeps the proxies and callback
 * stubs, exposes the connection, service-state, chat and status flows, and turns remote failures
 * into a cleared connected flag. Construction records whether the service package is installed,
 * resets the connected flag and starts merging the status flows on the IO scope. Remote work goes
 * through callService, and connection requests go through withLockedUpdate. disconnect talks to
 * the proxies before unbindService drops them, while the top-level helpers in this package read
 * and write the internal flows.
 */
package chat.service

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.DeadObjectException
import android.os.IInterface
import android.os.Parcel
import callservice.ISabhaCallService
import callservice.ServiceConnectionCallback
import chatservice.ISabhaChatService
import config.ChatConfig
import core.Preferences
import core.Settings
import install.InstallStatus
import install.InstallTracker
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import net.quaritor.sabhalib.aidl.ServiceState
import net.quaritor.talrovex.TalroVexApplication
import net.quaritor.talrovex.utils.get
import net.quaritor.talrovex.utils.register
import net.quaritor.talrovex.utils.supports
import state.ChatState
import status.ConnectionStatus
import trace.recordTrace
import trace.startTrace
import tracing.isTracing

/** Handle the service connections and communications with the service proxy and callbacks */
class ChatServiceConnector(
    private val app: TalroVexApplication,
    chatConfig: ChatConfig,
    flowConfig: InstallTracker,
    internal val dispatchers: ChatState,
    val settings: Settings,
    val preferences: Preferences,
) {

    /**
     * Every log call below checks the level flag first, so a message is only built when that level
     * is on.
     */
    private val log = get(ChatServiceConnector::class.java)

    /** Callback object to be passed to the service proxy for communications from the service. */
    private val callbackStub = ServiceCallbackStub(this)

    /**
     * Chat-side callback passed to the chat proxy in disconnect, built from the constructor's
     * ChatState and config.
     */
    internal val chatCallbackStub = ChatCallbackStub(dispatchers, chatConfig)

    /** Scope for background work on the IO dispatcher */
    internal val ioScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Main-thread scope where every reset of the connected flag is launched, so callers on any
     * thread never wait for it; SupervisorJob keeps one failed child from cancelling the others.
     */
    internal val mainScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /** Last state reported by the service */
    internal val serviceStateFlow = MutableStateFlow<ServiceState?>(null)

    /**
     * Read-only view that starts null; unbindService sets the value back to null.
     */
    val serviceStateView = serviceStateFlow.asStateFlow()

    /**
     * Starts false and, as a StateFlow, drops an emission equal to the current value, so repeated
     * false resets notify no collector.
     */
    internal val connectedFlow = MutableStateFlow(false)

    /** Read-only view of the connected flag */
    val connectedState = connectedFlow.asStateFlow()

    @Suppress("Unused")
    private val readyFlow = MutableStateFlow(false)

    @Suppress("Unused")
    val readyState = readyFlow.asStateFlow()

    internal val receiver = ServiceReceiver(this)

    /** Intent to bind to the Sabha context service */
    internal val bindIntent =
        Intent("android.intent.action.aidl").apply {
            // An explicit component makes the bind resolve to that one package's service rather
            // than to any handler of the action.
            setComponent(
                ComponentName(
                    "net.quaritor.sabhalib",
                    "net.quaritor.sabhalib.SabhaContextService",
                )
            )
        }

    /** State flow taken from the installation tracker */
    val messageFlow = flowConfig.installStatusView

    /**
     * Starts null and is one of the four inputs merged by combineStatusFlows.
     */
    val statusFlow = MutableStateFlow<Any?>(null)

    /**
     * Starts empty; collectStatusFlow combines it with the connected flag.
     */
    val chatsFlow = MutableStateFlow(emptyList<Chat>())

    /**
     * Has no replay or buffer, so an emit with no active collector is dropped, and one with
     * collectors suspends until each has taken the value.
     */
    internal val eventChannel = MutableSharedFlow<Any?>()

    /**
     * Starts at Initial, and only its read-only view is public.
     */
    private val connectionStatus = MutableStateFlow(ConnectionStatus.Initial)

    val connectionStatusView = connectionStatus.asStateFlow()

    /** Serializes the emissions into [eventBus] */
    private val mutex = Mutex()

    /** Connection requests, see [withLockedUpdate] */
    internal val eventBus = MutableSharedFlow<Boolean>(replay = 1)

    /** Connection used to bind to and unbind from the Sabha service */
    internal val serviceConnection = ServiceConnectionImpl(this)

    internal var connectionCallback: ServiceConnectionCallback? = null

    /**
     * unbindService nulls both proxies, and disconnect skips any step whose proxy is null.
     */
    internal var serviceProxy: ISabhaCallService? = null

    internal var chatProxy: ISabhaChatService? = null

    /**
     * Cancelled first in disconnect, before any transaction is sent.
     */
    internal var pendingJob: Job? = null

    /** Runs [k] on the service interface; a missing or dead service is logged and clears the connected flag. */
    internal fun <T> callService(ii: IInterface?, k: (IInterface) -> T): Result<T> {
        // A null interface falls through to the not-connected failure below.
        if (ii != null) {
            try {
                // Only DeadObjectException is caught here; any other exception from k reaches the
                // caller unchanged.
                return Result.success(k(ii))
            } catch (e: DeadObjectException) {
                val error = ChatServiceException("Service has died, try later again")
                val logger = log.logger
                if (logger.isErrorEnabled) {
                    logger.error("Chat service error Service has died, try later again")
                }
                // The reset is launched on the main scope, so the failure Result is returned
                // before connectedFlow turns false.
                mainScope.launch { setConnectedFalse(this@ChatServiceConnector) }
                return Result.failure(error)
            }
        }
        val error = ChatServiceException("Service is not connected, try later again")
        val logger = log.logger
        if (logger.isErrorEnabled) {
            logger.error("Chat service error Service is not connected, try later again")
        }
        mainScope.launch { setConnectedFalse(this@ChatServiceConnector) }
        return Result.failure(error)
    }

    /** Requests a connection with [isConnected], then collects the connected state together with the requests. */
    internal suspend fun setConnectedAndNotify(isConnected: Boolean) {
        withLockedUpdate(isConnected, true)
        // Collection never ends on its own, because StateFlow and SharedFlow inputs do not
        // complete, so this call returns only when the caller's coroutine is cancelled.
        combineTransform(connectedState, eventBus, EventTransform(4, null))
            .collect(ServiceCollector(this, 0))
    }

    /**
     * Teardown runs in a fixed order: the pending job, then two call-service transactions, then
     * one chat-service transaction, then unbindService. unbindService must come last because it
     * nulls the proxies that the earlier steps read.
     */
    fun disconnect() {
        pendingJob?.cancel()
        try {
        serviceProxy?.let { proxy ->
            // ISabhaCallService transaction 8 with the callback stub
            val data = Parcel.obtain()
            val reply = Parcel.obtain()
            try {
                data.writeInterfaceToken("net.quaritor.sabhalib.aidl.ISabhaCallService")
                data.writeStrongInterface(callbackStub)
                proxy.asBinder().transact(8, data, reply, 0)
                // Rethrows an exception reported by the remote side, while the finally block still
                // recycles both parcels.
                reply.readException()
            } finally {
                reply.recycle()
                data.recycle()
            }
        }
        // Reads serviceProxy again instead of reusing the first proxy, so each step checks the
        // current value.
        serviceProxy?.let { proxy ->
            // ISabhaCallService transaction 11
            val data = Parcel.obtain()
            val reply = Parcel.obtain()
            try {
                data.writeInterfaceToken("net.quaritor.sabhalib.aidl.ISabhaCallService")
                proxy.asBinder().transact(11, data, reply, 0)
                reply.readException()
            } finally {
                reply.recycle()
                data.recycle()
            }
        }
        // The chat proxy uses its own interface token and receives chatCallbackStub instead of
        // callbackStub.
        chatProxy?.let { proxy ->
            // ISabhaChatService transaction 2 with the chat callback stub
            val data = Parcel.obtain()
            val reply = Parcel.obtain()
            try {
                data.writeInterfaceToken("net.quaritor.sabhalib.aidl.chat.ISabhaChatService")
                data.writeStrongInterface(chatCallbackStub)
                proxy.asBinder().transact(2, data, reply, 0)
                reply.readException()
            } finally {
                reply.recycle()
                data.recycle()
            }
        }
        } finally {
            unbindService()
        }
    }

    /** Emits [connected] into [eventBus] under the lock; at start-up only while its replay cache is empty. */
    suspend fun withLockedUpdate(connected: Boolean, isStartUp: Boolean) {
        // The mutex makes the replay-cache check and the emit one step, so two concurrent start-up
        // calls cannot both pass the check.
        mutex.withLock {
            // With isStartUp false the emit always happens; with true it is skipped whenever the
            // replay cache holds any value.
            if (isStartUp && eventBus.replayCache.isNotEmpty()) return@withLock
            eventBus.emit(connected)
        }
    }

    /** Unbind from the Sabha service and drop the proxies. */
    fun unbindService() {
        val logger = log.logger
        if (logger.isDebugEnabled) {
            logger.debug("unbindService")
        }
        try {
            // The platform throws IllegalArgumentException when this connection is not bound; it
            // is logged and ignored so the cleanup below still runs.
            app.unbindService(serviceConnection)
        } catch (e: IllegalArgumentException) {
            if (logger.isDebugEnabled) {
                logger.debug("Service is already unbound.")
            }
        }
        // Cleared after unbinding so that callService and disconnect see no proxy from here on;
        // the connected flag turns false later, on the main scope.
        serviceProxy = null
        chatProxy = null
        serviceStateFlow.value = null
        mainScope.launch { setConnectedFalse(this@ChatServiceConnector) }
    }

    companion object{
        /**
         * Nullable shared slot that nothing in this class assigns.
         */
        var instance: ChatServiceConnector? = null
    }

    /**
     * Runs after every property above is initialized, so the scopes and flows it launches against
     * already exist.
     */
    init {
        val logger = log.logger
        if (logger.isDebugEnabled) {
            logger.debug("Register installation receiver for chat service")
        }
        register(app, flowConfig, flowConfig.receiver)
        val status =
            runCatching {
                val packageManager = flowConfig.context.packageManager
                // When supports(33) holds, the flags-object overload is used; otherwise the
                // deprecated int overload is used.
                if (supports(33)) {
                    packageManager.getPackageInfo(
                        "net.quaritor.sabhalib",
                        PackageManager.PackageInfoFlags.of(0),
                    )
                } else {
                    @Suppress("DEPRECATION")
                    packageManager.getPackageInfo("net.quaritor.sabhalib", 0)
                }
            }.run {
                // Any failure of the lookup is recorded as UNINSTALLED: a call that throws gives
                // UNINSTALLED, and a returned package info gives INSTALLED.
                if (isFailure) InstallStatus.UNINSTALLED
                else InstallStatus.INSTALLED
            }
        // Seeds the tracker's install status before the combining collector below starts.
        flowConfig.installStatus.value = status
        mainScope.launch { setConnectedFalse(this@ChatServiceConnector) }
        // Starts the long-running merge of the status inputs, which lives until ioScope is
        // cancelled.
        ioScope.launch { combineStatusFlows(this@ChatServiceConnector) }
        if (isTracing) {
            if (logger.isInfoEnabled) {
                logger.info("Tracing enabled, start trace")
            }
            // A single daemon thread runs both trace coroutines, so they share it and do not keep
            // the process alive by themselves.
            val service: ScheduledExecutorService =
                Executors.newScheduledThreadPool(1) { runnable ->
                    Thread(runnable).apply { isDaemon = true }
                }
            val threadPoolScope = CoroutineScope(service.asCoroutineDispatcher())
            threadPoolScope.launch { startTrace() }
            threadPoolScope.launch { recordTrace() }
        }
    }
}
