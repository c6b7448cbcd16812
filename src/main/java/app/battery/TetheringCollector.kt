package app.battery

import app.network.NetworkStateHolder
import app.telmetia.DaoCallable
import app.telmetia.FlagRecord
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.providers.network.NetworkInfo
import net.quaritor.talrovex.providers.network.WiFiInfo
import net.quaritor.talrovex.utils.TalroVexUtils
import net.quaritor.talrovex.utils.TimeRange

/**
 * Records the tethering state into TetheringStatusRaw (time, Wi-Fi hotspot on, USB tethering on):
 * each change of the networks while running, and the current state for each collected slice.
 */
class TetheringCollector : SessionCoroutine() {
    private val log = TalroVexUtils.createLogger(TetheringCollector::class.java)
    override val name: String = "tethering"
    private val scope = CoroutineScope(Dispatchers.IO)
    private val mutex = Mutex()

    override suspend fun run(range: TimeRange) {
        if (log.isDebugEnabled) log.debug("Clearing $name data between ${range.startTime} and ${range.endTime}")
        DaoCallable(TalroVexRoomDatabase.getInstance().tetheringStatusDao(), range.startTime, 13, range.endTime).call()
    }

    override suspend fun start(time: Long) {
        reset()
        scope.launch {
            NetworkStateHolder.observeNetworks().map { toState(it) }.distinctUntilChanged().collect { save(it) }
        }
    }

    override suspend fun runSync(range: TimeRange) {
        save(toState(NetworkStateHolder.networkStates.value.map { it.getNetworkInfo() }))
    }

    override fun reset() {
        scope.coroutineContext.cancelChildren()
    }

    /** The hotspot state comes from the Wi-Fi reading, USB tethering from any other network. */
    private fun toState(networks: List<NetworkInfo>): Pair<Boolean, Boolean> = Pair(
        networks.any { it is WiFiInfo && it.isWifiApEnabled },
        networks.any { it !is WiFiInfo && it.isTethering }
    )

    private suspend fun save(state: Pair<Boolean, Boolean>) {
        mutex.withLock {
            val insert = TalroVexRoomDatabase.getInstance().tetheringStatusDao().cache as talrovex.datastore.dao.RawEntityInsertAdapter
            insert.insert(FlagRecord(System.currentTimeMillis(), state.first, state.second))
        }
    }
}
