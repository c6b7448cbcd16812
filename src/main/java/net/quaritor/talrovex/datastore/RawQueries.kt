package net.quaritor.talrovex.datastore

import android.database.Cursor
import app.telmetia.EthernetStatusRaw
import app.telmetia.LocationRaw
import app.telmetia.MabsBatteryRaw
import app.telmetia.WifiSignalRaw
import batterydebug.BatteryDebugPoint
import net.quaritor.talrovex.datastore.raw.CellularSignalRaw
import records.ErrorRecord
import records.VisitRecord
import webapps.UrlRule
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

    fun getUsageOfType(start: Long, end: Long, type: Int) = read(" AND type = ? AND roaming = 2", start, end, type)
}

/** Ethernet link states of a window, read from EthernetStatusRaw. */
class EthernetRawDao(private val database: RoomDatabase) {
    fun getInRange(start: Long, end: Long): List<EthernetStatusRaw> = database.rows(
        "SELECT time, isConnected FROM EthernetStatusRaw WHERE time >= ? AND time < ? ORDER BY time", start, end
    ) { EthernetStatusRaw(it.getLong(0), it.getInt(1) != 0) }
}

/** Location fixes of a window, read from LocationRaw. */
class CellDao(private val database: RoomDatabase) {
    fun between(start: Long, end: Long): List<LocationRaw> = database.rows(
        "SELECT time, provider, lat, lon, accuracy FROM LocationRaw WHERE time >= ? AND time < ? ORDER BY time", start, end
    ) { LocationRaw(it.getLong(0), it.getString(1), it.getDouble(2), it.getDouble(3), it.getFloat(4)) }
}

/** Wi-Fi samples of a window, read from WifiSignalRaw. */
class WifiDao(private val database: RoomDatabase) {
    fun between(start: Long, end: Long): List<WifiSignalRaw> = database.rows(
        "SELECT time, signalStrength, SSID, BSSID, frequency, isMetered FROM WifiSignalRaw WHERE time >= ? AND time < ? ORDER BY time",
        start, end
    ) { WifiSignalRaw(it.getLong(0), it.getInt(1), it.getString(2), it.getString(3), it.getInt(4), it.getInt(5) != 0) }
}

/** Cellular readings of a window (CellularSignalRaw). */
class CellularDao(private val database: TalroVexRoomDatabase) {
    fun between(start: Long, end: Long): List<CellularSignalRaw> = database.cellularSignalRawDao().getInRange(start, end)
}

/** Per-package settings of the application white list. */
class AppDao(private val database: RoomDatabase) {
    /** Packages whose data usage is reported on its own. */
    fun getSystemAppMap(): Map<String, Boolean> =
        database.rows("SELECT packageName, sendDataUsage FROM ApplicationWhiteList") { it.getString(0) to (it.getInt(1) != 0) }.toMap()

    /** Packages whose foreground time is reported. */
    fun getForegroundAppMap(): Map<String, Boolean> =
        database.rows("SELECT packageName, sendAppUsage FROM ApplicationWhiteList") { it.getString(0) to (it.getInt(1) != 0) }.toMap()

    fun getAppIdMap(): Map<String, Int> =
        database.rows("SELECT packageName, appId FROM ApplicationWhiteList") { it.getString(0) to it.getInt(1) }.toMap()
}

/** Battery samples of a window, read from BatteryRaw. */
class BatteryHealthDao(private val database: RoomDatabase) {
    fun getBatteryHealthBetween(start: Long, end: Long): List<BatteryDebugPoint> = database.rows(
        "SELECT time, level, health, temperature, plugged, status, estimatedCapacity, estimationAccuracy, isBatteryPresent FROM BatteryRaw WHERE time >= ? AND time < ? ORDER BY time",
        start, end
    ) {
        BatteryDebugPoint(
            it.getLong(0), it.getInt(1), it.getInt(2), it.getInt(3), it.getInt(4), it.getInt(5),
            it.getLong(6), it.getInt(7), it.getInt(8) != 0
        )
    }
}

/** MABS battery samples of a window, read from MabsBatteryRaw. */
class MabsDao(private val database: RoomDatabase) {
    fun getMabsDataBetween(start: Long, end: Long): List<MabsBatteryRaw> = database.rows(
        "SELECT time, batteryId, level, sumChargeCurrent, sumDischargeCurrent, chargeCount, dischargeCount, voltage, temp FROM MabsBatteryRaw WHERE time >= ? AND time < ? ORDER BY time",
        start, end
    ) {
        MabsBatteryRaw(
            it.getLong(0), it.getInt(1), it.getInt(2), it.getLong(3), it.getLong(4), it.getInt(5), it.getInt(6),
            it.getInt(7), it.getInt(8)
        )
    }
}

/** The web app URL rules (SurfAppMapping): each app's rules and whether it is reported. */
class WebAppDao(private val database: RoomDatabase) {
    fun getWebAppUrls(): List<UrlRule> =
        database.rows("SELECT WebAppId, Config FROM SurfAppMapping") { UrlRule(it.getString(0), it.getString(1)) }

    fun getWebAppEnableMap(): Map<String, Boolean> =
        database.rows("SELECT WebAppId, Send FROM SurfAppMapping") { it.getString(0) to (it.getInt(1) != 0) }.toMap()
}

/** Page load errors of a window, read from SurfAppErrorRaw. */
class WebAppErrorDao(private val database: RoomDatabase) {
    fun getErrors(start: Long, end: Long): List<ErrorRecord> = database.rows(
        "SELECT rowid, time, url, errorCode FROM SurfAppErrorRaw WHERE time >= ? AND time < ? ORDER BY time", start, end
    ) { ErrorRecord(it.getLong(0), it.getLong(1), it.getString(2), it.getInt(3)) }
}

/** Page visits that started in a window, read from SurfAppVisitRaw. */
class WebAppVisitDao(private val database: RoomDatabase) {
    fun getVisits(start: Long, end: Long): List<VisitRecord> = database.rows(
        "SELECT url, startVisitTime, endVisitTime, timeToFirstByte, timeToLoad FROM SurfAppVisitRaw WHERE startVisitTime >= ? AND startVisitTime < ? ORDER BY startVisitTime",
        start, end
    ) { VisitRecord(it.getString(0), it.getLong(1), it.getLong(2), it.getLong(3), it.getLong(4)) }
}
