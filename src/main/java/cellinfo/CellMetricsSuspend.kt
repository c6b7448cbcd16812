package cellinfo

import app.cell.CellLocator
import app.liveview.ErrorValue
import app.liveview.LongValue
import app.liveview.StringValue
import app.liveview.Value
import net.quaritor.talrovex.utils.AppHelper
import app.network.NetworkStateHolder
import app.settings.store.CookerStateStore
import topics.LiveViewTopic2

class CellMetricsSuspend(val caseId: Int) : CellLocator(1) {

    /**
     * Maps caseId to one live-view topic: ids 0 to 5 read a single cellular info, any other id
     * returns the tower list.
     */
    override suspend fun requestCells(timeoutMillis: Long): Pair<Int, Value> {
        return when (caseId) {
            0 -> {
                // When no cellular info is available, the pair carries ErrorValue(14) rather than
                // failing.
                val info = NetworkStateHolder.getCellularInfoAt(timeoutMillis)
                Pair(
                    LiveViewTopic2.CELL_CID.id,
                    if (info != null) LongValue(info.cellId) else ErrorValue(14),
                )
            }
            1 -> {
                val info = NetworkStateHolder.getCellularInfoAt(timeoutMillis)
                Pair(
                    LiveViewTopic2.CELL_TOWER_CONN.id,
                    if (info != null) StringValue(AppHelper.toJson2(info)) else ErrorValue(14),
                )
            }
            2 -> {
                val info = NetworkStateHolder.getCellularInfoAt(timeoutMillis)
                Pair(
                    LiveViewTopic2.CELL_LAC.id,
                    if (info != null) LongValue(info.lac.toLong()) else ErrorValue(14),
                )
            }
            3 -> {
                val info = NetworkStateHolder.getCellularInfoAt(timeoutMillis)
                Pair(
                    LiveViewTopic2.CELL_MCC.id,
                    if (info != null) LongValue(info.mcc.toLong()) else ErrorValue(14),
                )
            }
            4 -> {
                val info = NetworkStateHolder.getCellularInfoAt(timeoutMillis)
                Pair(
                    LiveViewTopic2.CELL_MNC.id,
                    if (info != null) LongValue(info.mnc.toLong()) else ErrorValue(14),
                )
            }
            5 -> {
                val info = NetworkStateHolder.getCellularInfoAt(timeoutMillis)
                Pair(
                    LiveViewTopic2.CELL_RADIO.id,
                    if (info != null) StringValue(info.radio) else ErrorValue(14),
                )
            }
            else -> {
                var maxTowers = CookerStateStore.maxTowerKey.getValue<Int?>(CookerStateStore.PROPERTIES[34])
                // An unset limit means no cap.
                if (maxTowers == null) maxTowers = Int.MAX_VALUE
                // Clamps a negative limit to zero, because take() throws on a negative count; e.g.
                // -3 yields an empty list.
                val maxToReturn = maxOf(maxTowers, 0)
                val towers = NetworkStateHolder.getCellularInfo(timeoutMillis)
                // Sort before truncating, so the cap keeps the first towers in comparator order:
                // the connected ones first (R8's comparators, not in the tree, written in place).
                val filteredAndSorted = towers
                    .sortedWith(compareByDescending { it.connected })
                    .take(maxToReturn)
                Pair<Int, Value>(
                    LiveViewTopic2.CELL_TOWER.id,
                    StringValue(AppHelper.toJson2(filteredAndSorted)),
                )
            }
        }
    }
}
