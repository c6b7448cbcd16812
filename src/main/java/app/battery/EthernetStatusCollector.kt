package app.battery

import app.network.ConnectionType
import app.network.NetworkStateHolder
import app.telmetia.DaoCallable
import app.telmetia.EthernetStatusRaw
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.providers.network.ConnectionStatus
import net.quaritor.talrovex.utils.TalroVexUtils
import net.quaritor.talrovex.utils.TimeRange

/**
 * Records whether the device is on a connected Ethernet link into EthernetStatusRaw: each status
 * change while running, and the current state for each collected slice.
 */
class EthernetStatusCollector : SessionCoroutine() {
    private val log = TalroVexUtils.createLogger(EthernetStatusCollector::class.java)
    override val name: String = "ethernet_status"
    private val scope = CoroutineScope(Dispatchers.IO)
    private val mutex = Mutex()

    override suspend fun run(range: TimeRange) {
        if (log.isDebugEnabled) log.debug("Clearing $name data between ${range.startTime} and ${range.endTime}")
        DaoCallable(TalroVexRoomDatabase.getInstance().ethernetStatusDao(), range.startTime, 3, range.endTime).call()
    }

    override suspend fun start(time: Long) {
        reset()
        scope.launch {
            NetworkStateHolder.connectionProvider.statusFlow.collect { saveStatus(isEthernet(it as ConnectionStatus)) }
        }
    }

    override suspend fun runSync(range: TimeRange) {
        saveStatus(isEthernet(NetworkStateHolder.getConnectionStatus()))
    }

    override fun reset() {
        scope.coroutineContext.cancelChildren()
    }

    /** True only for a connected Ethernet link; every other status is false. */
    private fun isEthernet(status: ConnectionStatus) = status.isConnected && ConnectionType.isEthernet(status.type)

    suspend fun saveStatus(isConnected: Boolean) {
        mutex.withLock {
            TalroVexRoomDatabase.getInstance().ethernetStatusDao().insertAdapter.insert(
                EthernetStatusRaw(System.currentTimeMillis(), isConnected)
            )
        }
    }
}
