package net.quaritor.talrovex.wrappers.xts

import android.app.Application
import app.packages.PackageDiscovery
import ipccall.callSafely
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import net.quaritor.talrovex.utils.FixedTimeScheduler
import net.quaritor.talrovex.utils.TalroVexUtils
import net.quaritor.ixlavex.ipc.model.Request
import net.quaritor.ixlavex.ipc.model.XTSResponse
import org.json.JSONObject
import transformers.InfoTransformer
import xtsmodel.XtsPackage
import java.util.concurrent.ConcurrentHashMap

/**
 * Manages connections to XT-Sock sockets and the subscribers interested in them.
 */
object XtsSocketManager {

    /**
     * Must be assigned before any method runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var applicationContext: Application

    lateinit var coroutineScope: CoroutineScope

    val logger = TalroVexUtils.createLogger(XtsSocketManager::class.java)

    // Active socket sessions per package
    val socketsByPackage = ConcurrentHashMap<String, XtsSocketSession>()

    // Tracks subscribers: subscriber ID -> package name
    val subscribers = ConcurrentHashMap<String, String>()

    // Tracks preferred socket names per package
    val socketNames = ConcurrentHashMap<String, String>()

    // Tracks subscription keys: subscriber ID + package name -> keys
    val subscriptionKeys = ConcurrentHashMap<String, List<String>>()

    // Serializes connection attempts per package
    val connectMutexes = ConcurrentHashMap<String, Mutex>()

    /**
     * With no replay and DROP_OLDEST, tryEmit never fails; events emitted while nobody collects
     * are lost.
     */
    val _events = MutableSharedFlow<XTSEvent>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val events = _events.asSharedFlow()

    // Discovered sockets, split by socket type
    val socketLists = XTSock()

    val RECONNECT_INTERVAL_MS = TalroVexUtils.minutesToMillis(5)

    // Scheduled while there are subscribers; canceled once the last one leaves.
    val reconnectTask = Runnable {
        connectSubscribedPackages()
    }

    /**
     * Executes a block of requests on an active socket and transforms the result.
     */
    fun sendRequests(
        packageName: String,
        requests: List<Request>,
        transformer: RequestDataTransformer
    ): Any? {
        // The lock is held across the IPC call so the session cannot be removed or unbound
        // mid-request; null means no session, not connected, or no data.
        synchronized(socketsByPackage) {
            val session = socketsByPackage[packageName]
            var result: Any? = null
            if (session != null) {
                val client = if (session.isConnected()) session.connection else null
                val data = if (client != null) {
                    callSafely("requestData") { client.requestData(requests) }
                } else {
                    null
                }
                if (data != null) {
                    result = transformer.transform(data)
                }
            }
            return result
        }
    }

    /**
     * Updates the compatible flag for a socket in the appropriate flow.
     */
    fun updateSocketFlag(socketInfo: SocketInfo, compatible: Boolean) {
        synchronized(socketLists) {
            // Only the list matching the socket's type is rewritten; every entry with the same
            // name gets the flag.
            val updatedSmartBatteries = if (socketInfo.socketType == SocketType.SMARTBATTERY) {
                socketLists.smartBatteries.value.map {
                    if (it.name == socketInfo.name) SocketInfo.withCompatible(it, compatible) else it
                }
            } else {
                null
            }
            val updatedUnknowns = if (socketInfo.socketType == SocketType.UNKNOWN) {
                socketLists.unknowns.value.map {
                    if (it.name == socketInfo.name) SocketInfo.withCompatible(it, compatible) else it
                }
            } else {
                null
            }
            updatedSmartBatteries?.let { socketLists.smartBatteries.value = it }
            updatedUnknowns?.let { socketLists.unknowns.value = it }
        }
    }

    /**
     * Subscribes to events for a specific session.
     */
    fun subscribe(
        subscriber: String,
        packageName: String,
        socketName: String?,
        keys: List<String>
    ) {
        subscribers[subscriber] = packageName

        // An empty or null name leaves a previously stored socket name in place.
        if (!socketName.isNullOrEmpty()) {
            socketNames[packageName] = socketName
        }

        // Store keys for this subscriber/package combination
        val compositeKey = subscriber + packageName
        // Keys replace any earlier keys for the same subscriber and package.
        subscriptionKeys[compositeKey] = keys

        connectSubscribedPackages()
        FixedTimeScheduler.scheduleRepeating(RECONNECT_INTERVAL_MS, reconnectTask)
    }

    fun scheduleSync() {
        // Runs in the shared scope, so a later disconnectPackage can cancel it.
        coroutineScope.launch {
            discoverSockets()
        }
    }

    /**
     * Unsubscribes from events for a specific session.
     */
    fun unsubscribe(subscriber: String) {
        // Lock order here is subscribers, then socketsByPackage, because disconnectPackage takes
        // the second lock inside this one.
        synchronized(subscribers) {
            val packageName = subscribers.remove(subscriber)
            packageName?.let { pkg ->
                // Remove keys associated with this subscription
                val compositeKey = subscriber + pkg
                subscriptionKeys.remove(compositeKey)

                // Trigger a disconnect check for the socket
                disconnectPackage(pkg)
            }

            // The reconnect task stops only once no subscriber at all remains.
            if (subscribers.isEmpty()) {
                FixedTimeScheduler.cancel(reconnectTask)
            }
        }
    }

    /**
     * Discovers available sockets and updates the flows.
     */
    suspend fun discoverSockets() {
        val discoveredServices = PackageDiscovery.queryServicePackages(applicationContext)

        // Emitting below suspends, and a suspension point is not allowed inside synchronized, so
        // the list is built under the lock and emitted after it.
        val validSockets = synchronized(socketLists) {
            val servicesList = discoveredServices.values.toList()

            // Group by normalized socket name to keep only the latest version
            val latestPerSocket = servicesList
                .groupBy { info -> normalizeSocketName(info).trim() }
                .map { (_, services) ->
                    services.maxBy { VersionParser.parse(it.versionName) }
                }

            latestPerSocket.map { info ->
                val pkg = info.packageName

                val isConnected = synchronized(socketsByPackage) {
                    val socket = socketsByPackage[pkg]
                    val connected = socket?.isConnected() ?: false
                    logger.debugIfEnabled { "check connection for $pkg: $connected" }
                    connected
                }

                // Without a prefix and type, fall back to the display name
                val name = if (info.api.isNullOrEmpty() || info.role.isNullOrEmpty()) {
                    "${info.label}:${info.versionName}"
                } else {
                    "${info.api}.${info.role}:${info.versionName}"
                }
                val socketType = try {
                    // A null or unrecognized type ends up as UNKNOWN instead of failing discovery.
                    enumValueOf<SocketType>(info.role?.uppercase().orEmpty())
                } catch (e: IllegalArgumentException) {
                    SocketType.UNKNOWN
                }

                val existingInfo = (socketLists.smartBatteries.value + socketLists.unknowns.value).find {
                    it.name == info.packageName && it.version == name
                }
                // Compatibility is carried over from a matching earlier entry; a socket seen for
                // the first time starts as compatible.
                val isCompatible = existingInfo?.compatible ?: true

                SocketInfo(
                    info.packageName,
                    name,
                    socketType,
                    isConnected,
                    isCompatible,
                    info.versionName
                )
            }
        }

        logger.debugIfEnabled { "Available XTSock packages - $validSockets" }

        socketLists.smartBatteries.emit(
            validSockets.filter { it.socketType == SocketType.SMARTBATTERY }
        )
        socketLists.unknowns.emit(
            validSockets.filter { it.socketType == SocketType.UNKNOWN }
        )
    }

    fun connectSubscribedPackages() {
        synchronized(subscribers) {
            // distinct launches one connect per package even when several subscribers share it.
            subscribers.values.distinct().forEach { pkg ->
                coroutineScope.launch { connect(pkg, null) }
            }
        }
    }

    /**
     * Disconnects from a specific package if no subscribers are active.
     */
    fun disconnectPackage(packageName: String) {
        synchronized(socketsByPackage) {
            // Check if any subscriber is still listening to this package
            val hasSubscribers = subscribers.values.any { it == packageName }
            if (hasSubscribers) {
                logger.debugIfEnabled {
                    "Not disconnecting $packageName, since there are subscribers: $subscribers, and all key maps: $subscriptionKeys"
                }
                return
            }

            // Proceed with disconnect only if no subscribers
            coroutineScope.coroutineContext.cancelChildren()
            socketNames.remove(packageName)
            // Composite keys are subscriber plus package, so a suffix match drops every
            // subscriber's keys for this package.
            subscriptionKeys.entries.removeIf { it.key.endsWith(packageName) }

            // The session leaves the map before unbinding, so the later onSocketDisconnected
            // callback finds nothing to remove and does not reconnect.
            val session = socketsByPackage.remove(packageName)

            session?.let {
                if (it.isConnected()) {
                    it.connection?.connection?.disconnectService()
                }
                it.connection = null
                it.log.infoIfEnabled { "Socket ${it.packageName} disconnected on demand" }
            }

            // Emit the post-disconnect state (even if empty)
            scheduleSync()
        }
    }

    /**
     * Fetches info from a specific package and transforms the response.
     */
    fun queryInfo(packageName: String, keys: List<Request>, transformer: InfoTransformer): Any? {
        // Same locking and null rules as sendRequests.
        synchronized(socketsByPackage) {
            val session = socketsByPackage[packageName]
            var result: Any? = null
            if (session != null) {
                val client = if (session.isConnected()) session.connection else null
                val response: XTSResponse? = if (client != null) {
                    callSafely("getInfo") { client.getInfo(keys) }
                } else {
                    null
                }
                if (response != null) {
                    result = transformer.transform(response)
                }
            }
            return result
        }
    }

    /**
     * Collects all keys from all subscribers for a given package name based on the composite key.
     */
    fun collectKeys(packageName: String): List<String> {
        val keys = mutableMapOf<String, String>()

        // Collect all subscriber/package pairs for this package
        subscribers.forEach { (subId, pkgName) ->
            if (pkgName == packageName) {
                keys[subId] = pkgName
            }
        }
        logger.debug { "Subscribers of $packageName: $keys" }

        // Collect all keys for this package
        val allKeys = mutableListOf<String>()
        keys.forEach { (subId, pkgName) ->
            val compositeKey = subId + pkgName
            subscriptionKeys[compositeKey]?.let {
                allKeys.addAll(it)
            }
        }
        // Keys shared by several subscribers are returned once; a package without subscribers
        // yields an empty list.
        return allKeys.distinct()
    }

    /**
     * Sends a JSON request to initialize the socket.
     */
    fun initSocket(packageName: String, initPayload: JSONObject?) {
        synchronized(socketsByPackage) {
            val session = socketsByPackage[packageName]
            if (session != null && session.isConnected()) {
                val client = session.connection
                if (client != null) {
                    val response: XTSResponse? = callSafely("init") { client.init(initPayload) }
                    response?.statusCode
                }
            }
        }
    }

    // Normalizes the socket name by removing prefixes and suffixes
    fun normalizeSocketName(service: XtsPackage): String {
        // If the display name is too short for the substring bounds, the exception is logged and
        // the unchanged display name is returned.
        return runCatching {
            val input = service.label
            when {
                input.startsWith("XT Sock") && input.endsWith(" Smart Batteries") -> {
                    // The end index removes the 16-character " Smart Batteries" suffix.
                    input.substring(12, input.length - 16)
                }

                input.endsWith("XT Sock") -> {
                    // Drops the last 8 characters, e.g. "Foo XT Sock" becomes "Foo".
                    input.substring(0, input.length - 8)
                }

                else -> input
            }
        }.onFailure { exception ->
            logger.warnIfEnabled(exception) { "Failed to normalize XT socket name: ${service.packageName}" }
        }.getOrDefault(service.label)
    }

    fun onSocketConnected(packageName: String) {
        logger.infoIfEnabled { "socket $packageName: connected" }
        _events.tryEmit(XTSEvent("xtsMsg", packageName, EventStatus.SOCK_CONNECTED, null, null))
        scheduleSync()
    }

    fun onSocketDisconnected(packageName: String) {
        logger.infoIfEnabled { "socket $packageName: disconnected" }
        _events.tryEmit(XTSEvent("xtsErr", packageName, EventStatus.SOCK_DISCONNECTED, null, null))

        synchronized(socketsByPackage) {
            val removed = socketsByPackage.remove(packageName)

            // Reconnect only if the session was still registered; sessions removed on demand stay disconnected.
            if (removed != null) {
                coroutineScope.launch {
                    connect(packageName, null)
                }
            }
        }
    }

    fun onSocketError(packageName: String, eventStatus: EventStatus) {
        _events.tryEmit(XTSEvent("xtsErr", packageName, eventStatus, null, null))
    }

    // Connects to the socket with the given package name, or only updates the subscription if already connected
    suspend fun connect(packageName: String, preferredSocketName: String?): Pair<Boolean, EventStatus> {
        // computeIfAbsent is atomic, so concurrent callers for one package share a single Mutex
        // and connect attempts run one at a time.
        connectMutexes.computeIfAbsent(packageName) { Mutex() }.withLock {
            val session = socketsByPackage[packageName] ?: synchronized(socketsByPackage) {
                XtsSocketSession(applicationContext, packageName).also {
                    socketsByPackage[packageName] = it
                }
            }

            // Consolidate all keys from all subscribers for this package.
            val keys = collectKeys(packageName)
            logger.debugIfEnabled {
                "Consolidated keys from all subscribers for $packageName: $keys"
            }

            val result = if (!session.isConnected()) {
                // A stored socket name always wins; the preferred name is stored only when none
                // exists, so the first non-empty name sticks.
                val targetSocketName = socketNames[packageName] ?: run {
                    if (!preferredSocketName.isNullOrEmpty()) {
                        socketNames[packageName] = preferredSocketName
                    }
                    socketNames[packageName]
                }
                session.connect(targetSocketName)
            } else {
                // An already-connected session only gets the merged keys of all subscribers and
                // reports success without reconnecting.
                logger.infoIfEnabled { "$packageName is already connected, only updating subscription" }
                session.subscribeEvents(keys)
                return Pair(true, EventStatus.SOCK_CONNECTED)
            }

            // Subscribe the consolidated keys once the connection succeeded
            if (result.first) {
                synchronized(socketsByPackage) {
                    // Look the session up again instead of reusing the local one: a disconnect
                    // during connect may have removed it, and only a still-registered session gets
                    // the keys.
                    socketsByPackage[packageName]?.subscribeEvents(keys)
                }
            }

            return result
        }
    }
}
