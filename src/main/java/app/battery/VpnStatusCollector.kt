package app.battery

import app.telmetia.TimedFlag
import app.network.ConnectionType
import app.network.NetworkStateHolder
import app.network.NetworkTypeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.providers.network.ConnectionStatus
import net.quaritor.talrovex.utils.TimeRange
import net.quaritor.talrovex.utils.TalroVexUtils
import java.util.concurrent.atomic.AtomicReference

class VpnStatusCollector : SessionCoroutine() {

    private val log = TalroVexUtils.createLogger(VpnStatusCollector::class.java)

    override val name: String = "vpn_status"
    override val isExclusive: Boolean = false

    private val scope = CoroutineScope(r6.F_2.a)
    /**
     * Stays null until the first connected status, and is only replaced by later connected
     * statuses.
     */
    private val lastVpnType: AtomicReference<ConnectionType?> = AtomicReference()

    val mutex = Mutex()

    override suspend fun run(range: TimeRange) {
        if (log.isDebugEnabled) log.debug("Clearing $name data between ${range.startTime} and ${range.endTime}")
        TalroVexRoomDatabase.getInstance().vpnStatusDao().deleteBetween(range.startTime, range.endTime)
    }

    override suspend fun start(intervalInSeconds: Long) {
        // Earlier collection jobs are cancelled first, so only one stream feeds saveStatus.
        reset()
        scope.launch {
            NetworkStateHolder.connectionProvider.statusFlow.collect { saveStatus(buildSnapshot(it as ConnectionStatus)) }
        }
    }

    override fun reset() {
        // Only the running jobs are cancelled, so the scope can be started again
        scope.coroutineContext.cancelChildren()
    }

    suspend fun saveStatus(status: TimedFlag) {
        // The lock keeps stream updates and runSync saves from writing at the same time.
        mutex.withLock {
            // -1: no connection type known, nothing to save
            if (status.level == -1) return
            if (log.isDebugEnabled) log.debug("Saving data for $name")
            TalroVexRoomDatabase.getInstance().vpnStatusDao().insertOrUpdate(status)
        }
    }

    /**
     * Connected on a type gives its code and the real VPN flag; a later disconnect gives that same
     * code with the VPN off, or -1 if nothing was ever connected.
     */
    fun buildSnapshot(status: ConnectionStatus): TimedFlag {
        val type: Int
        val vpnActive: Boolean

        if (status.isConnected) {
            val currentVpnType = status.type
            lastVpnType.set(currentVpnType)
            type = NetworkTypeUtils.toTypeCode(currentVpnType)
            vpnActive = status.vpnActive // Uses getter
        } else {
            // Not connected: report the last known type (or -1) with the VPN off
            val lastType = lastVpnType.get()
            type = if (lastType != null) NetworkTypeUtils.toTypeCode(lastType) else -1
            vpnActive = false
        }

        return TimedFlag(type, System.currentTimeMillis(), vpnActive)
    }

    override suspend fun runSync(range: TimeRange) {
        val snapshot = buildSnapshot(NetworkStateHolder.getConnectionStatus())
        // A snapshot with no known type is dropped here before the lock is taken.
        val maybeStatus = snapshot.takeIf { it.level != -1 }
        maybeStatus?.let {
            saveStatus(it)
        }
    }
}
