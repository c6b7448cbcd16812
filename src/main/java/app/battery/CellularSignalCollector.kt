package app.battery

import app.network.NetworkStateHolder
import app.telmetia.DaoCallable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.datastore.raw.CellularSignalRaw
import net.quaritor.talrovex.providers.network.CellularInfo
import net.quaritor.talrovex.utils.TalroVexUtils
import net.quaritor.talrovex.utils.TimeRange

/**
 * Records the cellular readings into CellularSignalRaw: each change of the cellular info while
 * running (compared on connection, network types, strength, operator and roaming), and the
 * current reading for each collected slice. Quality, BER/EcNo/SNR and bands come from the
 * connected tower.
 */
class CellularSignalCollector : SessionCoroutine() {
    private val log = TalroVexUtils.createLogger(CellularSignalCollector::class.java)
    override val name: String = "cellular_signal"
    private val scope = CoroutineScope(Dispatchers.IO)
    private val mutex = Mutex()

    override suspend fun run(range: TimeRange) {
        if (log.isDebugEnabled) log.debug("Clearing $name data between ${range.startTime} and ${range.endTime}")
        DaoCallable(TalroVexRoomDatabase.getInstance().cellularSignalRawDao(), range.startTime, 2, range.endTime).call()
    }

    override suspend fun start(time: Long) {
        reset()
        val provider = NetworkStateHolder.findCellularProvider() ?: return
        scope.launch {
            provider.observeInfo().distinctUntilChanged { a, b -> sameReading(a, b) }
                .collect { saveSample(it, System.currentTimeMillis()) }
        }
    }

    override suspend fun runSync(range: TimeRange) {
        NetworkStateHolder.getNetworkInfoByType(CellularInfo::class)?.let { saveSample(it, System.currentTimeMillis()) }
    }

    override fun reset() {
        scope.coroutineContext.cancelChildren()
    }

    private fun sameReading(a: CellularInfo, b: CellularInfo) =
        a.isConnected == b.isConnected && a.dataNetworkType == b.dataNetworkType &&
            a.voiceNetworkType == b.voiceNetworkType && a.overrideNetworkType == b.overrideNetworkType &&
            a.signalStrength == b.signalStrength && a.operatorName == b.operatorName && a.isRoaming == b.isRoaming

    suspend fun saveSample(info: CellularInfo, timestamp: Long) {
        val tower = NetworkStateHolder.getCellularInfoAt(0L)?.signalInfo
        val raw = CellularSignalRaw(
            timestamp, info.signalStrength, info.operatorName, info.dataNetworkType, info.voiceNetworkType,
            info.overrideNetworkType, info.isRoaming, info.isConnected,
            tower?.signalQuality ?: Int.MAX_VALUE, tower?.bERorECNOorSNR ?: Int.MAX_VALUE,
            tower?.bandsOrFrequency?.joinToString(",", "[", "]") ?: "[]"
        )
        mutex.withLock {
            TalroVexRoomDatabase.getInstance().cellularSignalRawDao().insertAdapter.insert(raw)
        }
    }
}
