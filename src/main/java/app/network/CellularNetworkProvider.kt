/*
 * Provides cellular connection details in two forms: a one-off snapshot built from
 * TelephonyManager readings plus connection status, and a shared flow. The flow combines
 * connection status, debounced signal strength and display info into one CellularInfo value. Both
 * flows run on an IO scope and keep running for five seconds after their last subscriber leaves.
 * getNetworkInfo reuses the combined value only while it has collectors and reports a cellular
 * connection. Cell tower lookups pick the strongest tower of a given generation. Registered
 * telephony listeners sit in two atomic slots, and unregistering compares against those slots so
 * each is removed once.
 */
package app.network

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.SignalStrength
import android.telephony.TelephonyCallback
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.isActive
import net.quaritor.talrovex.providers.network.CellTowerInfo
import net.quaritor.talrovex.providers.network.CellularInfo
import net.quaritor.talrovex.providers.network.ConnectionStatus
import net.quaritor.talrovex.utils.DeviceInfo
import net.quaritor.talrovex.utils.ConnectionUtils.NetworkGeneration
import net.quaritor.talrovex.utils.TalroVexUtils
import app.netinfo.SignalStrengthHelper
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.coroutineContext

class CellularNetworkProvider(
    private val application: Application,
    @JvmField val connectionProvider: ConnectionProvider
) : NetworkProvider {

    val networkMonitor = CellTowerCollector(application, connectionProvider)
    @JvmField val logWrapper = TalroVexUtils.createLogger(CellularNetworkProvider::class.java)
    /**
     * SupervisorJob keeps one failed child from cancelling the other flows that share this scope;
     * all sharing runs on Dispatchers.IO.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // Number of active collectors of cellularInfoFlow; while positive, its value is up to date
    @JvmField val activeListenerCount = AtomicInteger(0)
    /**
     * Used as the signal level in every snapshot from buildCellularInfo; it starts at 0.
     */
    @JvmField val lastSignalLevel = AtomicInteger(0)

    // The registered signal-strength session and display-info callback (RegisterListenerCoroutine,
    // RegisterCallbackCoroutine); unregistering clears them.
    @JvmField val lastConnectionState = AtomicReference<CollectSession?>(null)
    @JvmField val lastNetworkState = AtomicReference<TelephonyCallback?>(null)

    /**
     * The main executor is looked up on the first getExecutor call and then reused.
     */
    private val executor: Lazy<Executor> = lazy { ContextCompat.getMainExecutor(application) }

    override fun getProviderName() = "CellularNetworkProvider"

    /**
     * Must be declared before cellularInfoFlow, whose initializer reads it; property initializers
     * run top to bottom, so moving it below would hand combine a null. The debounce passes a
     * reading only after one second with no newer one, and the initial value is read synchronously
     * at construction.
     */
    val connectionInfoFlow: StateFlow<Int> = observeSignalStrength()
        .debounce(1000L)
        .conflate()
        .retryWhen { cause, attempt -> shouldRetry(cause, attempt, "signal strength flow") }
        .stateIn(scope, SharingStarted.WhileSubscribed(5000L), getSignalStrengthValue())

    /**
     * Recomputes a CellularInfo whenever connection status, the signal value or the display-info
     * value changes; display info starts at 0 until its source emits. Equal consecutive results
     * are dropped, and the initial value is a fresh snapshot, so readers always have a value.
     */
    val cellularInfoFlow: StateFlow<CellularInfo> = combine(
        connectionProvider.statusFlow,
        connectionInfoFlow,
        observeDisplayInfo()
            .conflate()
            .onEach(FrequencyUpdateCoroutine(this@CellularNetworkProvider, null) as suspend (Int) -> Unit)
            .retryWhen { cause, attempt -> shouldRetry(cause, attempt, "display info flow") }
            .stateIn(scope, SharingStarted.WhileSubscribed(5000L), 0),
        CellularStatusUpdater(this@CellularNetworkProvider)::invoke
    )
        .conflate()
        .distinctUntilChanged()
        .onStart(MonitorResetCoroutine(this@CellularNetworkProvider, null) as suspend FlowCollector<CellularInfo>.() -> Unit)
        .onCompletion {
            // Runs when a collection ends, whether normally, by error or by cancellation, so the
            // count drops for every finished collector.
            activeListenerCount.decrementAndGet()
            logWrapper.debug("Completed cellular info flow")
        }
        .stateIn(
            scope,
            SharingStarted.WhileSubscribed(5000L),
            buildCellularInfo(connectionProvider.getConnectionStatus())
        )

    /**
     * Retry decision for the flows above: gives up on cancellation or when the
     * coroutine is no longer active, otherwise waits 10 seconds and retries.
     */
    suspend fun shouldRetry(cause: Throwable, attempt: Long, operation: String): Boolean {
        // Cancellation is never retried, so stopping the sharing coroutine really stops the
        // upstream.
        if (cause is CancellationException) return false
        if (!coroutineContext.isActive) return false
        val logger = logWrapper.logger
        if (logger.isWarnEnabled) {
            // attempt is zero-based, so the first retry is logged as attempt 1.
            logger.warn("$operation failed. Retrying attempt ${attempt + 1L}...", cause)
        }
        // Waits 10 seconds before the upstream is collected again; the delay itself is
        // cancellable.
        delay(10000L)
        return true
    }

    /**
     * Synchronized with the other telephony readers, so each instance builds one snapshot at a
     * time. Without telephony support or READ_PHONE_STATE, the result carries only
     * connection-status fields, zeros for the two numeric fields and the stored signal level.
     */
    @Synchronized
    fun buildCellularInfo(status: ConnectionStatus): CellularInfo {
        val baseInfo = CellularInfo(
            status.type,
            status.isRoaming,
            status.primaryInternalIP,
            status.isMetered,
            status.vpnActive,
            status.lastActiveType,
            0,
            0,
            lastSignalLevel.get()
        )

        if (!hasTelephonyPermission()) return baseInfo

        // The data network type fills both dataNetworkType and actualNetType. The subscriber id is
        // read only below Android 10; from Q on it stays null.
        return baseInfo.copy(
            signalStrength = getSignalStrengthValue(),
            dataNetworkType = connectionProvider.telephonyManager.getDataNetworkType(),
            voiceNetworkType = connectionProvider.telephonyManager.getVoiceNetworkType(),
            actualNetType = connectionProvider.telephonyManager.getDataNetworkType(),
            operatorName = getOperatorName(),
            subscriberId = if (DeviceInfo.isAtLeastSdk(Build.VERSION_CODES.Q)) null else connectionProvider.telephonyManager.getSubscriberId()
        )
    }

    suspend fun fetchCellId(timeoutMillis: Long): Long? {
        val currentGen = getNetworkInfo().networkGeneration
        return fetchCellIdForGeneration(currentGen, timeoutMillis)
    }

    suspend fun fetchCellIdForGeneration(generation: NetworkGeneration, timeoutMillis: Long): Long? {
        val result = findStrongestCellTower(generation, timeoutMillis)
        return result?.cellId
    }

    suspend fun findCellTowerSuspend(timeoutMillis: Long): CellTowerInfo? {
        return findStrongestCellTower(getNetworkInfo().networkGeneration, timeoutMillis)
    }

    suspend fun findStrongestCellTower(generation: NetworkGeneration, timeoutMillis: Long): CellTowerInfo? {
        // An empty tower list returns null at once. Otherwise towers of other generations are
        // dropped and the highest level wins: LTE level 2, LTE level 4 and NR level 3, searched
        // for LTE, give the level-4 tower. If no tower matches the generation, maxByOrNull gives
        // null.
        val list = networkMonitor.getCellTowers(timeoutMillis).ifEmpty { return null }
        return list.filter { it.networkGeneration == generation }.maxByOrNull { it.level }
    }

    override fun getNetworkInfo(): CellularInfo {
        // The shared value is used only while a collector keeps it fresh and it describes a
        // cellular connection. Otherwise a new snapshot is built, which queries TelephonyManager
        // under this object's lock.
        if (activeListenerCount.get() > 0) {
            val flowValue = cellularInfoFlow.value
            if (flowValue.type == ConnectionType.CELLULAR) return flowValue
        }
        return buildCellularInfo(connectionProvider.getConnectionStatus())
    }

    override fun observeInfo(): Flow<CellularInfo> = cellularInfoFlow

    fun getExecutor(): Executor = executor.value

    @Synchronized
    fun getOperatorName(): String {
        if (!hasTelephonyPermission()) return "Unknown"
        val manager = connectionProvider.telephonyManager
        val nameCode = manager.getNetworkOperator() ?: ""
        
        val netName = manager.getNetworkOperatorName()
        val simName = manager.getSimOperatorName()
        
        var operatorName = nameCode
        if (netName != null && !netName.isBlank()) {
             operatorName = netName
        } else if (simName != null && !simName.isBlank()) {
             operatorName = simName
        }
        if (operatorName.isBlank()) {
             operatorName = "Unknown"
        }
        return operatorName
    }

    @Synchronized
    fun getSignalStrengthValue(): Int {
        // Int.MAX_VALUE marks an unavailable reading. That happens without telephony permission,
        // below Android 9 where getSignalStrength does not exist, or when no SignalStrength is
        // returned.
        if (!hasTelephonyPermission() || !DeviceInfo.isAtLeastSdk(Build.VERSION_CODES.P)) {
            return Int.MAX_VALUE
        }

        val signalStrength: SignalStrength? = connectionProvider.telephonyManager.getSignalStrength()
        val dbmValue = signalStrength?.let { SignalStrengthHelper.getSignalDbm(it) } ?: Int.MAX_VALUE
        return dbmValue
    }

    fun hasTelephonyPermission(): Boolean {
        // Needs both the telephony hardware feature and READ_PHONE_STATE; the snapshot, operator
        // and signal readers all check this first.
        return connectionProvider.application.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) &&
            (ContextCompat.checkSelfPermission(
                TalroVexUtils.applicationContext,
                Manifest.permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED)
    }

    /** Registers the signal-strength listener through the first commit's RegisterListenerCoroutine. */
    suspend fun registerSignalStrengthCallback(scope: ProducerScope<Int>): CollectSession =
        coroutineScope(RegisterListenerCoroutine(this, t6.u_2.of(scope), null) as suspend CoroutineScope.() -> CollectSession)

    /** Registers the display-info callback through the first commit's RegisterCallbackCoroutine. */
    suspend fun registerTelephonyCallback(callback: DisplayInfoCallback) {
        // coroutineScope returns only after the registration block and its children finish.
        coroutineScope(RegisterCallbackCoroutine(this, callback, null) as suspend CoroutineScope.() -> Unit)
    }

    // A session or callback is unregistered only while it is still the registered one.
    fun unregisterTelephonyCallback(session: CollectSession) {
        // compareAndSet turns a stale session into a no-op and lets a repeated call remove a
        // session only once, so a newer registration is never torn down.
        if (lastConnectionState.compareAndSet(session, null)) unregisterListener(session)
    }

    fun unregisterTelephonyCallback(callback: TelephonyCallback) {
        // Wrapping the callback lets it go through the shared unregisterListener path.
        if (lastNetworkState.compareAndSet(callback, null)) unregisterListener(SignalCallbackHolder(callback))
    }

    @Suppress("DEPRECATION")
    fun unregisterListener(listener: CollectSession) {
        // Failures are logged and swallowed, so unregistering never throws to the caller; listener
        // types not matched below are ignored.
        try {
            when (listener) {
                is SignalCallbackHolder -> {
                    // TelephonyCallback exists only from Android 12 (S), so below it there is
                    // nothing to unregister.
                    if (DeviceInfo.isAtLeastSdk(Build.VERSION_CODES.S)) {
                        connectionProvider.telephonyManager.unregisterTelephonyCallback(listener.callback)
                    }
                }
                is StateListenerSingleton -> Unit // Do nothing
                is PhoneStateListenerWrapper -> {
                    // LISTEN_NONE stops all events for this deprecated PhoneStateListener.
                    connectionProvider.telephonyManager.listen(listener.listener, android.telephony.PhoneStateListener.LISTEN_NONE)
                }
            }
        } catch (e: Throwable) {
            val logger = logWrapper.logger
            if (logger.isWarnEnabled) {
                logger.warn("unregisterTelephonyCallback failed", e)
            }
        }
    }
}
