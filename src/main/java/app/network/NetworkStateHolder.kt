/*
 * Keeps one process-wide holder that picks the Wi-Fi, cellular or Ethernet provider matching the
 * current connection type and exposes its info. start must run first, because it sets the
 * connection provider, an IO scope with a supervisor job and the provider list in networkStates.
 * networkState switches to the matching provider's info flow each time the connection status flow
 * emits, and passes each state to a change handler before sharing it through stateIn.
 * cacheNetworkState stores the latest state and a bounded one-hour history of status changes under
 * one mutex, and countDisconnectionsBetween reads that history.
 */
package app.network

import android.app.Application
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.coroutineContext
import kotlin.reflect.KClass
import kotlin.reflect.safeCast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import net.quaritor.talrovex.providers.network.CellTowerInfo
import net.quaritor.talrovex.providers.network.CellularInfo
import net.quaritor.talrovex.providers.network.ConnectionStatus
import net.quaritor.talrovex.providers.network.EthernetInfo
import net.quaritor.talrovex.providers.network.NetworkInfo
import net.quaritor.talrovex.providers.network.NetworkState
import net.quaritor.talrovex.providers.network.WiFiInfo
import net.quaritor.talrovex.utils.TalroVexUtils
import net.quaritor.talrovex.utils.createLogger
import net.quaritor.talrovex.utils.hoursToMillis
import net.quaritor.talrovex.utils.AppContextHolder
import net.quaritor.talrovex.utils.secondsToMillis
import org.slf4j.Logger

object NetworkStateHolder : NetworkProvider {
    private val LOG = createLogger(NetworkStateHolder::class.java)
    /**
     * Set once by start through compareAndSet, so a second or concurrent call returns without
     * rebuilding the providers.
     */
    val started = AtomicBoolean(false)
    /**
     * Lookups below take the first entry whose class matches, so list order decides ties; while
     * the list is empty every lookup yields null.
     */
    val networkStates = MutableStateFlow<List<NetworkProvider>>(emptyList())
    /**
     * Status changes in the order they were archived; cacheNetworkState changes this deque in
     * place under mutex, and countDisconnectionsBetween reads it under the same lock.
     */
    private val connectionHistory = AtomicReference(ArrayDeque<ConnectionStatus>())
    /**
     * Latest state given to cacheNetworkState; networkState passes its networkInfo to
     * NetworkStateFlow each time it switches provider.
     */
    internal val lastNetworkState = AtomicReference<NetworkState?>(null)
    val networkName = AtomicReference<String?>(null)

    private val mutex = Mutex()
    /**
     * Ten seconds, used as the stop timeout of WhileSubscribed in networkState.
     */
    val initialDelay: Long = secondsToMillis(10)
    /**
     * Ten-second wait before each retry that retryOnFailure allows.
     */
    private val retryDelay: Long = secondsToMillis(10)

    @OptIn(ExperimentalCoroutinesApi::class)
    private val allNetworks: Flow<List<NetworkInfo>> by lazy {
        // Each new provider list makes flatMapLatest cancel the old combine and combine the new
        // providers' info flows, so a list is emitted once every provider has emitted and again on
        // each change.
        networkStates.flatMapLatest { providers ->
            combine(providers.map { it.observeInfo() as Flow<NetworkInfo> }) { infos -> infos.toList() }
        }
    }

    /**
     * Must be assigned before getNetworkInfo, getConnectionStatus or retryOnFailure run, otherwise
     * those calls throw UninitializedPropertyAccessException. start assigns them.
     */
    lateinit var connectionProvider: ConnectionProvider
    /**
     * The SupervisorJob keeps a failing child from cancelling the scope that runs the stateIn
     * sharing.
     */
    lateinit var sharingScope: CoroutineScope

    /**
     * Builds the connection provider, the sharing scope and the Wi-Fi, cellular and Ethernet
     * providers, once; later calls do nothing.
     */
    fun start(application: Application) {
        if (!started.compareAndSet(false, true)) return
        AppContextHolder.context = application
        connectionProvider = ConnectionProvider(application)
        sharingScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        // The order here sets lookup order: Wi-Fi first, then cellular, then Ethernet.
        networkStates.value = listOf(
            WifiInfoProvider(application, connectionProvider),
            CellularNetworkProvider(application, connectionProvider),
            EthernetNetworkProvider(application, connectionProvider)
        )
    }

    /**
     * The shared network state: each connection status paired with the info of the provider for
     * its transport. Sharing runs while there are subscribers and initialDelay after the last one
     * leaves; it starts from the current status and info.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val networkState: StateFlow<NetworkState> by lazy {
        // Read once, on first access to networkState, to build the initial value of the StateFlow.
        val status = getConnectionStatus()
        // retryWhen resubscribes the whole upstream after a failure while retryOnFailure returns
        // true; catch only sees an error after it returns false, and then sharing ends with the
        // last value kept.
        connectionProvider.statusFlow
            .flatMapLatest { current ->
                val provider = findProviderFor(current)
                // A status whose type matches none of the three providers yields a state with the
                // status alone; flatMapLatest cancels the previous provider's flow on each new
                // status, and conflate lets a slow handler skip states rather than queue them.
                @Suppress("UNCHECKED_CAST")
                if (provider == null) flowOf(NetworkState(current))
                else NetworkStateFlow(provider.observeInfo() as Flow<NetworkInfo>, current, lastNetworkState.get()?.networkInfo)
            }
            .conflate()
            .onEach { NetworkStateChangeHandler().handle(it) }
            .retryWhen { cause, attempt -> retryOnFailure(cause, attempt) }
            .catch { LOG.logger.error("Network upstream flow encountered an error.", it) }
            .onStart { LOG.debug("Network state sharing started") }
            .onCompletion { LOG.debug("Network state sharing stopped") }
            .stateIn(
                sharingScope,
                SharingStarted.WhileSubscribed(initialDelay),
                NetworkState(status, findProviderFor(status)?.getNetworkInfo() ?: NetworkInfo(type = status.type))
            )
    }

    /**
     * Falls back to NOT_AVAILABLE while networkName is null.
     */
    override fun getProviderName(): String {
        return networkName.get() ?: "NOT_AVAILABLE"
    }

    /**
     * With no provider for the current transport, returns an info whose only set field is the
     * tethering flag from NetworkProvider.hasTetherInterface.
     */
    override fun getNetworkInfo(): NetworkInfo {
        val status = connectionProvider.getConnectionStatus()
        return findProviderFor(status)?.getNetworkInfo()
            ?: NetworkInfo(
                isTethering = NetworkProvider.hasTetherInterface(this)
            )
    }

    fun observeNetworks(): Flow<List<NetworkInfo>> {
        // distinctUntilChanged compares whole lists by element equality, so a repeat of equal
        // infos reaches collectors once.
        return allNetworks.map { networks ->
            networks.filterIsInstance<NetworkInfo>()
        }.distinctUntilChanged()
    }

    /** The info of the current network, from the shared network state. */
    override fun observeInfo(): Flow<NetworkInfo> {
        // Touching networkState here builds the shared flow on the first call, which therefore has
        // to come after start.
        return networkState.map { state ->
            state.networkInfo
        }.filterNotNull().distinctUntilChanged()
    }

    fun getConnectionStatus(): ConnectionStatus {
        return connectionProvider.getConnectionStatus()
    }

    /**
     * Maps the requested info class to a provider class, then safeCast returns null if that
     * provider's info is not of the class; for WiFiInfo::class it finds the WifiInfoProvider and
     * returns its info only when it is a WiFiInfo.
     */
    fun <T : Any> getNetworkInfoByType(type: KClass<T>): T? {
        return networkStates.value.firstOrNull {
            when (it) {
                is WifiInfoProvider -> type == WiFiInfo::class
                is CellularNetworkProvider -> type == CellularInfo::class
                is EthernetNetworkProvider -> type == EthernetInfo::class
                else -> false
            }
        }?.getNetworkInfo()?.let { type.safeCast(it) }
    }

    /**
     * For example, a status whose type ConnectionType.isCellular accepts returns the
     * CellularNetworkProvider; if a type passes more than one check, the first provider in the
     * list wins.
     */
    private fun findProviderFor(connectionStatus: ConnectionStatus): NetworkProvider? {
        return networkStates.value.firstOrNull {
            when (it) {
                is WifiInfoProvider -> ConnectionType.isWifi(connectionStatus.type)
                is CellularNetworkProvider -> ConnectionType.isCellular(connectionStatus.type)
                is EthernetNetworkProvider -> ConnectionType.isEthernet(connectionStatus.type)
                else -> false
            }
        }
    }

    fun findCellularProvider(): CellularNetworkProvider? {
        return networkStates.value.firstOrNull { it is CellularNetworkProvider }
                as? CellularNetworkProvider
    }

    /**
     * Delegates to the provider for the given info class; any other class, or a missing provider,
     * gives an empty list.
     */
    override suspend fun refreshState(type: KClass<*>): List<Any?> {
        return networkStates.value.firstOrNull {
            when (type) {
                WiFiInfo::class -> it is WifiInfoProvider
                CellularInfo::class -> it is CellularNetworkProvider
                EthernetInfo::class -> it is EthernetNetworkProvider
                else -> false
            }
        }?.refreshState(type) ?: emptyList()
    }

    suspend fun getCellularInfo(delayMs: Long): List<CellTowerInfo> {
        // No cellular provider, as before start, gives an empty list.
        val provider = findCellularProvider() ?: return emptyList()
        return provider.networkMonitor.getCellTowers(delayMs)
    }

    suspend fun getCellularInfoAt(delayMs: Long): CellTowerInfo? {
        // No cellular provider gives null rather than a tower.
        val provider = findCellularProvider() ?: return null
        return provider.networkMonitor.getConnectedTower(delayMs)
    }

    /**
     * Counts disconnected statuses with time in the inclusive range from..to, using only the hour
     * of history that is kept; entries at 100 (down), 200 (up) and 300 (down) with from=100 and
     * to=250 give 1.
     */
    suspend fun countDisconnectionsBetween(from: Long, to: Long): Int {
        return mutex.withLock {
            connectionHistory.get().asSequence().count { state ->
                state.time in (from..to) && !state.isConnected
            }
        }
    }

    suspend fun cacheNetworkState(state: NetworkState) {
        return mutex.withLock {
            val logger: Logger = LOG.logger
            if (logger.isDebugEnabled) {
                logger.debug(
                    "Caching network data: ${state.networkInfo} and archiving connection status: ${state.connectionStatus}"
                )
            }

            val previousState = lastNetworkState.get()
            lastNetworkState.set(state)
            // An unchanged status only refreshes lastNetworkState, so repeated identical states
            // are archived once; a first call, with previousState null, always archives.
            if (previousState?.connectionStatus == state.connectionStatus) {
                return@withLock
            } else {
                connectionHistory.get().run {
                    // Keep only the last hour of status changes, capped at 3600 entries.
                    val cutoff = System.currentTimeMillis() - hoursToMillis(1)
                    // Pruning by age runs before the append, and the size cap drops from the
                    // front, so the status just added is always kept.
                    removeAll { it.time < cutoff }

                    addLast(state.connectionStatus)
                    while (size > 3600) {
                        removeFirst()
                    }

                    connectionHistory.set(this)
                }
            }
        }
    }

    suspend fun retryOnFailure(throwable: Throwable, attempt: Long): Boolean {
        return when {
            // Cancellation stops retries, so sharing can end when the scope is cancelled or
            // subscribers leave.
            throwable is CancellationException || !coroutineContext.isActive -> {
                val logger: Logger = LOG.logger
                if (logger.isWarnEnabled) {
                    logger.warn("Network sharing flow was cancelled. Stopping retries.", throwable)
                }
                false
            }

            // With no provider for the current status, it waits retryDelay and retries just like
            // the general case; only the log level differs.
            findProviderFor(connectionProvider.getConnectionStatus()) == null -> {
                val logger: Logger = LOG.logger
                if (logger.isErrorEnabled) {
                    logger.error("No network provider is available. Will re-check in ${retryDelay}ms.", throwable)
                }
                delay(retryDelay)
                true
            }

            else -> {
                val logger: Logger = LOG.logger
                if (logger.isWarnEnabled) {
                    logger.warn(
                        "Network stream failed. Retrying attempt ${attempt + 1L} in ${retryDelay}ms as subscriber is active.",
                        throwable
                    )
                }
                // attempt starts at zero, hence attempt + 1 in the log; both non-cancel branches
                // return true, so retries repeat every ten seconds until cancellation.
                delay(retryDelay)
                true
            }
        }
    }
}
