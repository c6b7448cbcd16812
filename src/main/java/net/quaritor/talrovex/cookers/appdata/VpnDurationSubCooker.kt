package net.quaritor.talrovex.cookers.appdata

import settings.SettingsStore
import entities.VpnStatus
import androidx.annotation.Keep
import com.google.gson.Gson
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.utils.MiscUtils
import net.quaritor.talrovex.utils.TimeWindow

/**
 * Computes the VPN-active durations per network type.
 */
class VpnDurationSubCooker {

    /**
     * These values are persisted between runs, so that time periods can be
     * appropriately pieced together.
     */
    @Keep
    data class LastValues(
        val time: Long?,
        val networkType: Int?,
        val isVpnActive: Boolean?,
    ) {
        fun toVpnStatusRaw(): VpnStatus? {
            val time = time?.toLong() ?: 0L
            return networkType?.let { VpnStatus(time, it, isVpnActive ?: false) }
        }
    }

    private val valuesByNetworkType = mutableMapOf<Int, LastValues>()

    init {
        val valuesStr = SettingsStore.getVpnLastValues()
        val values = try {
            // Unparseable or missing stored values leave the map empty, and entries without a
            // network type are dropped.
            Gson().fromJson<List<LastValues>>(valuesStr, VpnDurationLastValuesType().type)
        } catch (e: Exception) {
            null
        }
        values?.forEach { value ->
            value.networkType?.let { nt ->
                valuesByNetworkType[nt] = value
            }
        }
    }

    fun computeDurations(timePeriod: TimeWindow): Map<Int, Long> {
        val statuses = TalroVexRoomDatabase.getInstance().vpnStatusDao().getInRange(timePeriod.start, timePeriod.end)
        if (statuses.isEmpty()) {
            return mapOf()
        }
        // clean up
        valuesByNetworkType.entries.removeIf { pair -> isEntryExpired(timePeriod, statuses, pair) }

        // First, reset the boundary we'll store.
        valuesByNetworkType.entries.forEach {
            // Carried-over times are moved to the window start so that only time inside this
            // window is counted.
            it.setValue(LastValues(timePeriod.start, it.value.networkType, it.value.isVpnActive))
        }

        // Total VPN-active duration by network type
        return buildMap {
            // Organize our statuses by network type
            val netMap = statuses.groupBy { it.networkType }
            for ((nt, rs) in netMap) {
                // Seed with the carried-over state, whose time now equals the window start, so an
                // active VPN counts from there. Without one, the first record seeds the state and
                // adds no time. For example, with window 1000–5000, carried active, and records at
                // 2000 (inactive) and 3000 (active): 1000 + 2000 = 3000.
                var ls: VpnStatus = valuesByNetworkType[nt]?.toVpnStatusRaw() ?: rs[0]
                var tMs = 0L
                for (r in rs) {
                    if (ls.isVpnActive) {
                        tMs += r.time - ls.time
                    }
                    ls = r
                }
                // If the VPN is still active, count up to the end of the window.
                if (ls.isVpnActive) {
                    tMs += timePeriod.end - ls.time
                }
                valuesByNetworkType[nt] = LastValues(ls.time, ls.networkType, ls.isVpnActive) // remember this
                // Network types with no active time are left out of the result.
                if (tMs > 0) {
                    put(nt, tMs)
                }
            }
        }
    }

    fun saveValues() {
        SettingsStore.setVpnLastValues(MiscUtils.toJson(valuesByNetworkType.values))
    }

    // An entry is kept only if its time lies within the lookback before the window start
    // and before the first record of the window.
    private fun isEntryExpired(
        timePeriod: TimeWindow,
        statuses: List<VpnStatus>,
        pair: Map.Entry<Int, LastValues>,
    ): Boolean{
        val d = pair.value.time
        // statuses is never empty here, because an empty result returns earlier.
        return if ((d != null && d >= timePeriod.start - timePeriod.lookback && d < statuses[0].time)) {
            false
        } else {
            true
        }
    }
}
