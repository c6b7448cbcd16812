/*
 * Holds the client side of a binder connection to an external package's context, call and chat
 * services, and exposes that connection's state as coroutine flows. The constructor registers the
 * installation receiver, sets its status from a package lookup, and starts two collectors: one
 * clears serviceStateFlow, and one folds package status, chat configuration, install state and
 * chat state into viewStateFlow. start() merges serviceState with the requested on/off flag, so a
 * request reaches the call service only while serviceState is true. stop() sends unregister
 * transactions and ends in unbindSabhaService(), which drops the proxies and resets the state
 * flows. Each failure path in onSabhaCall also sets serviceStateFlow to false.
 */
package chat.service

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.DeadObjectException
import android.os.IInterface
import android.os.Parcel
import androidx.core.os.TraceCompat
import androidx.core.content.ContextCompat
import callbacks.ChatServiceCallback as ChatDependencies
import location2.LocationUtils as CallServiceDependencies
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import net.quaritor.sabhalib.aidl.ISabhaCallService
import net.quaritor.sabhalib.aidl.ISabhaLibraryContext
import net.quaritor.sabhalib.aidl.SabhaChatConfiguration
import net.quaritor.sabhalib.aidl.ServiceState
import net.quaritor.sabhalib.aidl.chat.ISabhaChatService
import net.quaritor.talrovex.common.install.InstallationStatusReceiver
import net.quaritor.talrovex.utils.TalroVexUtils
import app.logs.CpuSampler
import app.logs.NetworkSampler
import ui.ChatViewState
import unnamed.SabhaStatus

/**
 * Manages the connection to the Sabha chat and call services.
 */
class ChatServiceManager(
    @JvmField val application: Application,
    dependencies: CallServiceDependencies,
    settings: InstallationStatusReceiver,
    val chatDependencies: ChatDependencies,
) {
    @JvmField var contextService: ISabhaLibraryContext? = null
    /**
     * The call and chat proxies are cleared in unbindSabhaService, and a null proxy makes
     * onSabhaCall fail with "not connected".
     */
    @JvmField var sabhaCallService: ISabhaCallService? = null
    @JvmField var sabhaChatService: ISabhaChatService? = null
    /**
     * Cancelled first in stop(), before any unregister transaction is sent.
     */
    var sabhaJob: Job? = null

    @JvmField val log = TalroVexUtils.createLogger<ChatServiceManager>()

    /**
     * The same callCallback and chatCallback instances are written into the unregister parcels in
     * stop().
     */
    @JvmField val callCallback = SabhaCallObserverStub(this)
    @JvmField val chatCallback = SabhaChatObserverStub(chatDependencies, dependencies)

    /**
     * The IO scope runs the view-state collector and the main scope runs the state resets;
     * SupervisorJob keeps one failed child from cancelling its siblings.
     */
    @JvmField val serviceScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    @JvmField val mainScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * Stays null until a ServiceState is published through ServiceStatePublisher, and goes back to
     * null on unbind.
     */
    val installStateFlow = MutableStateFlow<ServiceState?>(null)
    val installState: StateFlow<ServiceState?> = installStateFlow.asStateFlow()

    /**
     * False means disconnected, so start() forwards nothing; ChatVisibilityOn sets it true and
     * ChatVisibilityOff sets it false.
     */
    val serviceStateFlow = MutableStateFlow(false)
    val serviceState: StateFlow<Boolean> = serviceStateFlow.asStateFlow()

    @JvmField val connectedStateFlow = MutableStateFlow(false)
    val connectedState: StateFlow<Boolean> = connectedStateFlow.asStateFlow()

    @JvmField val serviceListener = CallStateStub(this)

    /**
     * The explicit component makes the bind go to that package and class only, not to any service
     * that handles the action.
     */
    @JvmField val serviceIntent = Intent("android.intent.action.aidl").apply {
        component = ComponentName("net.quaritor.sabhalib", "net.quaritor.sabhalib.SabhaContextService")
    }

    val packageState = settings.status
    val chatConfiguration = MutableStateFlow<SabhaChatConfiguration?>(null)
    val supportQueues = MutableStateFlow(emptyList<String>())
    /**
     * With replay = 1, a late subscriber still receives the most recent event.
     */
    val eventFlow = MutableSharedFlow<Any>(replay = 1)
    val viewStateFlow = MutableStateFlow(ChatViewState.DEFAULT)
    val viewState = viewStateFlow.asStateFlow()

    /**
     * Serialises the check-then-emit in updateRequestedState, so two onlyIfEmpty callers cannot
     * both see an empty replay cache.
     */
    val mutex = Mutex()
    /**
     * With replay = 1, replayCache holds the latest request, and an empty cache means nothing has
     * been requested yet; start()'s combine waits for this first value.
     */
    val requestedStateFlow = MutableSharedFlow<Boolean>(replay = 1)

    @JvmField val connection = SabhaServiceConnection(this)

    init {
        log.debug { "Register installation receiver for chat service" }
        ContextCompat.registerReceiver(application, settings, settings.intentFilter, ContextCompat.RECEIVER_EXPORTED)

        // getPackageInfo throws when the package is absent, and runCatching turns that into a
        // failure; API 33 and later need the PackageInfoFlags overload, older releases the int
        // one.
        val packageInfoResult = runCatching {
            val packageManager = settings.context.packageManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageManager.getPackageInfo("net.quaritor.sabhalib", PackageManager.PackageInfoFlags.of(0))
            } else {
                packageManager.getPackageInfo("net.quaritor.sabhalib", 0)
            }
        }

        // For example, a missing package gives a failure and so UNINSTALLED; any successful lookup
        // gives INSTALLED.
        val installed = if (packageInfoResult.isFailure) {
            SabhaStatus.UNINSTALLED
        } else SabhaStatus.INSTALLED
        settings.status.value = installed

        mainScope.launch { ChatVisibilityOff(this@ChatServiceManager).run() }
        serviceScope.launch { ChatStateCombiner(this@ChatServiceManager).run() }

        // The samplers run on their own single thread in a scope that is not tied to serviceScope
        // or mainScope.
        if (TraceCompat.isEnabled()) {
            log.info { "Tracing enabled, start trace" }
            val traceScope = CoroutineScope(newSingleThreadContext("tracing"))
            traceScope.launch {
                NetworkSampler.run(this)
            }
            traceScope.launch {
                CpuSampler.run(this)
            }
        }
    }

    /**
     * Runs [block] on the given service; a missing or dead service results in a failure.
     */
    fun <T : IInterface, R> onSabhaCall(service: T?, block: (T) -> R): Result<R> {
        // Only DeadObjectException is caught, so other exceptions from block propagate. A null
        // service returns a "not connected" failure and also sets serviceState to false.
        if (service != null) {
            try {
                return Result.success(block(service))
            } catch (e: DeadObjectException) {
                val instance = SabhaServiceException("Service has died, try later again")
                log.error { "Chat service error Service has died, try later again" }
                mainScope.launch { ChatVisibilityOff(this@ChatServiceManager).run() }
                return Result.failure(instance)
            }
        }
        val instance = SabhaServiceException("Service is not connected, try later again")
        log.error { "Chat service error Service is not connected, try later again" }
        mainScope.launch { ChatVisibilityOff(this@ChatServiceManager).run() }
        return Result.failure(instance)
    }

    /**
     * Binds the Sabha app's service, emits [state] if nothing was requested yet, then forwards
     * requested states to the call service while the service is connected.
     */
    suspend fun start(state: Boolean) {
        // Passes the 1 s and 60 s bounds from BIND_RETRY_MIN_MS and BIND_RETRY_MAX_MS.
        ServiceBindRetry(this, Z4.v_2(), BIND_RETRY_MIN_MS, BIND_RETRY_MAX_MS).emit(K4.i_2(null, state))
        // onlyIfEmpty is true, so an earlier explicit request takes precedence over this argument.
        updateRequestedState(state, true)
        // For example, connected true with requested false sends CallFlagSender(false). While
        // disconnected nothing is sent, and on reconnect combine sends the latest request again.
        // requestedStateFlow never completes, so start() suspends until its coroutine is
        // cancelled, and each Result is dropped.
        combineTransform<Boolean, Boolean, Boolean>(serviceState, requestedStateFlow) { connected, requested ->
            ConnectionFlagCollector()(this, connected, requested)
        }.collect { enabled -> onSabhaCall(sabhaCallService, CallFlagSender(enabled)) }
    }

    /**
     * Disconnect from the SabhaChatService.
     */
    fun stop() {
        sabhaJob?.cancel()

        // Each transaction writes the interface token first, readException rethrows a remote
        // exception, and the parcels are recycled in finally. If one call throws, the later ones
        // are skipped, but the outer finally still unbinds.
        try {
        sabhaCallService?.let { service ->
            val data = Parcel.obtain()
            val reply = Parcel.obtain()
            try {
                data.writeInterfaceToken(CALL_SERVICE_DESCRIPTOR)
                data.writeStrongInterface(callCallback)
                service.asBinder().transact(SABHA_UNREGISTER_CALL_SERVICE, data, reply, 0)
                reply.readException()
            } finally {
                reply.recycle()
                data.recycle()
            }
        }

        // This second call-service transaction carries only the token.
        sabhaCallService?.let { service ->
            val data = Parcel.obtain()
            val reply = Parcel.obtain()
            try {
                data.writeInterfaceToken(CALL_SERVICE_DESCRIPTOR)
                service.asBinder().transact(SABHA_UNLINK_TO_DEATH, data, reply, 0)
                reply.readException()
            } finally {
                reply.recycle()
                data.recycle()
            }
        }

        // Unregisters chatCallback from the chat service under the chat descriptor.
        sabhaChatService?.let { service ->
            val data = Parcel.obtain()
            val reply = Parcel.obtain()
            try {
                data.writeInterfaceToken(CHAT_SERVICE_DESCRIPTOR)
                data.writeStrongInterface(chatCallback)
                service.asBinder().transact(SABHA_CHAT_UNREGISTER_OBSERVER, data, reply, 0)
                reply.readException()
            } finally {
                reply.recycle()
                data.recycle()
            }
        }

        } finally {
            unbindSabhaService()
        }
    }

    /**
     * Emits [state] to the requested states; with [onlyIfEmpty] only when nothing was requested yet.
     */
    suspend fun updateRequestedState(state: Boolean, onlyIfEmpty: Boolean) {
        // For example, start(true) on an empty cache emits true. A later start(false) sees [true]
        // and emits nothing, while updateRequestedState(false, false) replaces the value with
        // false.
        mutex.withLock {
            when (onlyIfEmpty) {
                true -> if (requestedStateFlow.replayCache.isEmpty()) {
                    requestedStateFlow.emit(state)
                }
                false -> requestedStateFlow.emit(state)
            }
        }
    }

    fun unbindSabhaService() {
        log.debug { "unbindService" }

        // unbindService throws IllegalArgumentException when nothing is bound; swallowing it lets
        // stop() and unbind run more than once.
        try {
            application.unbindService(connection)
        } catch (e: IllegalArgumentException) {
            log.debug { "Service is already unbound." }
        }
        // Nulling the proxies makes onSabhaCall fail fast until they are set again.
        sabhaCallService = null
        sabhaChatService = null
        installStateFlow.value = null
        mainScope.launch { ChatVisibilityOff(this@ChatServiceManager).run() }
    }

    /**
     * The descriptors must match the interface tokens the remote stubs check, and the transaction
     * codes are passed to transact unchanged.
     */
    companion object {
        private const val CALL_SERVICE_DESCRIPTOR = "net.quaritor.sabhalib.aidl.ISabhaCallService"
        private const val CHAT_SERVICE_DESCRIPTOR = "net.quaritor.sabhalib.aidl.chat.ISabhaChatService"
        private const val SABHA_UNREGISTER_CALL_SERVICE = 8
        private const val SABHA_UNLINK_TO_DEATH = 11
        private const val SABHA_CHAT_UNREGISTER_OBSERVER = 2
        private const val BIND_RETRY_MIN_MS = 1_000L
        private const val BIND_RETRY_MAX_MS = 60_000L

        /**
         * Reading this before it is assigned throws UninitializedPropertyAccessException.
         */
        lateinit var instance: ChatServiceManager
    }

}
