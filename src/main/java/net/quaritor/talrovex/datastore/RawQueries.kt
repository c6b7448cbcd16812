package net.quaritor.talrovex.datastore

import android.database.Cursor
import app.telmetia.EthernetStatusRaw
import androidx.room.RoomDatabase
import entities.WifiStatus
import rawdata.TetheringRaw
import records.DataConsumptionProc

/** Runs a parameterised query and maps each row; the cursor is closed afterwards. */
fun <T> RoomDatabase.rows(sql: String, vararg args: Any, map: (Cursor) -> T): List<T> =
    query(sql, args).use { cursor ->
        buildList { while (cursor.moveToNext()) add(map(cursor)) }
    }

/** Wi-Fi samples of a window, read from WifiSignalRaw (start inclusive, end exclusive). */
class WifiStatusDao(private val database: RoomDatabase) {
    fun getInRange(start: Long, end: Long): List<WifiStatus> = database.rows(
        "SELECT time, signalStrength FROM WifiSignalRaw WHERE time >= ? AND time < ? ORDER BY time", start, end
    ) { WifiStatus(it.getLong(0), it.getInt(1)) }
}

/** Tethering samples of a window, read from TetheringStatusRaw. */
class TetheringRawDao(private val database: RoomDatabase) {
    fun getInRange(start: Long, end: Long): List<TetheringRaw> = database.rows(
        "SELECT time, isWifiApEnabled, isUsbTethering FROM TetheringStatusRaw WHERE time >= ? AND time < ? ORDER BY time",
        start, end
    ) { TetheringRaw(it.getLong(0), it.getInt(1) != 0, it.getInt(2) != 0) }
}

/**
 * Per-app data usage buckets lying within a window, read from AppDataUsageRaw: of one network
 * type, of all types, or the roaming buckets of one type.
 */
class DataUsageDao(private val database: RoomDatabase) {
    private fun read(where: String, vararg args: Any): List<DataConsumptionProc> = database.rows(
        "SELECT timeStart, packageName, type, download, upload FROM AppDataUsageRaw WHERE timeStart >= ? AND timeEnd <= ?$where",
        *args
    ) { DataConsumptionProc(it.getLong(0), it.getString(1), it.getInt(2), it.getLong(3), it.getLong(4)) }

    fun getUsage(start: Long, end: Long, type: Int) = read(" AND type = ?", start, end, type)

    fun getAllUsage(start: Long, end: Long) = read("", start, end)

    fun getUsageOfType(start: Long, end: Long, type: Int) = read(" AND type = ? AND roaming = 1", start, end, type)
}

/** Ethernet link states of a window, read from EthernetStatusRaw. */
class EthernetRawDao(private val database: RoomDatabase) {
    fun getInRange(start: Long, end: Long): List<EthernetStatusRaw> = database.rows(
        "SELECT time, isConnected FROM EthernetStatusRaw WHERE time >= ? AND time < ? ORDER BY time", start, end
    ) { EthernetStatusRaw(it.getLong(0), it.getInt(1) != 0) }
}
