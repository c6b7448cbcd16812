/*
 * Wraps the platform TelephonyManager in one process-wide object that supplies cell lists, signal
 * strength and operator details to the rest of the app. initialize must run first: it fetches the
 * manager, registers a signal-strength listener and, on Android S and later, a display-info
 * callback whose override type is kept in a field. Each cell query chooses its source by
 * permission. With fine location it asks the platform, making a fresh requestCellInfoUpdate at
 * most once per ten seconds on Q and later and reading the cached allCellInfo otherwise. Without
 * it, it reads parcelled rows through McUtils. The resulting CellInfo list is reduced to the
 * strongest cell of one generation, turned into CellInfoData, or mapped to CellTowerData.
 */
package net.quaritor.talrovex.wrappers

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.database.Cursor
import android.os.Build
import android.os.Parcel
import android.telephony.CellIdentityNr
import android.telephony.CellInfo
import android.telephony.CellInfoCdma
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoNr
import android.telephony.CellInfoWcdma
import android.telephony.CellSignalStrengthNr
import android.telephony.PhoneStateListener
import android.telephony.SignalStrength
import android.telephony.TelephonyCallback
import android.telephony.TelephonyDisplayInfo
import android.telephony.TelephonyManager
import androidx.annotation.Keep
import androidx.annotation.RequiresApi
import java.util.concurrent.Executor
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import T6.c_2
import net.quaritor.talrovex.utils.SdkInfo as ApiLevel
import net.quaritor.talrovex.utils.TalroVexUtils
import net.quaritor.talrovex.utils.McUtils
import net.quaritor.talrovex.utils.ConnectionUtils as NetworkUtils
import net.quaritor.talrovex.utils.AppContextHolder
import unnamed.PermissionUtils
import app.netinfo.SignalStrengthHelper

/**
 * All state lives in this single object; the fields below are written from platform callbacks and
 * read by callers, so there is only one set of listeners and one throttle timestamp per process.
 */
object TelephonyManagerWrapper {
    /**
     * Lookup from an integer key to a display name, used only by getNetworkOperatorName when the
     * operator string parses as an Int; a missing key leaves the raw string in place.
     */
    private val operatorNames = mapOf(
        // Canada
        302651 to "BELL",
        302610 to "BELL",
        302270 to "EASTLINK",
        302370 to "FIDO",
        302720 to "ROGERS",
        302655 to "MTS",
        302320 to "MOBILICITY",
        302701 to "NB TEL",
        302657 to "QUEBECTEL",
        302500 to "VIDEOTRON",
        302654 to "SASK TEL",
        302653 to "TELUS",
        302001 to "VIRGIN",
        302490 to "WIND MOBILE",
        // USA
        310980 to "AT&T",
        310190 to "Alaska Wireless",
        310500 to "ALLTEL",
        310420 to "CINCINNATI BELL",
        310180 to "CINGULAR",
        310016 to "CRICKET",
        310560 to "DOBSON",
        316010 to "NEXTEL",
        316110 to "SPRINT",
        310660 to "TMOBILE USA",
        310014 to "TESTING",
        310012 to "VERIZON",
    )

    /**
     * One listener instance for the whole object, because it is registered in initialize and later
     * unregisters and re-registers itself, and listen needs the same object each time.
     */
    private val signalListener: SignalListener = SignalListener()

    /**
     * Guards initialize so that the listener and the display-info callback are registered only
     * once.
     */
    private var initialized = false

    /**
     * Assigned in initialize; any method that reads it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var telephonyManager: TelephonyManager
    /**
     * Assigned only on Android P and later, and read only on paths gated to Q or S, so older
     * devices never read the unassigned property.
     */
    private lateinit var mainExecutor: Executor

    /**
     * Time of the last fresh cell request. The platform path and the cursor path share it, so a
     * fresh request on one throttles the other. Zero forces the next query to be fresh.
     */
    private var lastCellInfoUpdateMillis = 0L

    /**
     * The timestamp is reset before the early return, so even a repeated call makes the next cell
     * query fetch fresh data.
     */
    fun initialize(context: Context) {
        lastCellInfoUpdateMillis = 0
        if (initialized) return
        if (ApiLevel.isAtLeast(Build.VERSION_CODES.P)) {
            mainExecutor = context.mainExecutor
        }
        // The !! makes a missing telephony service fail here instead of at a later call.
        telephonyManager = context.getSystemService(TelephonyManager::class.java)!!
        telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS)
        if (ApiLevel.isAtLeast(Build.VERSION_CODES.S)) {
            val displayInfoCallback = DisplayInfoCallback()
            telephonyManager.registerTelephonyCallback(mainExecutor, displayInfoCallback)
        }
        initialized = true
    }

    @SuppressLint("MissingPermission")
    @RequiresApi(Build.VERSION_CODES.Q)
    private suspend fun getAllCellInfoQ(): List<CellInfo> {
        val cellInfoList: List<CellInfo> =
            withTimeoutOrNull(1000L) {
                suspendCancellableCoroutine { cont: CancellableContinuation<List<CellInfo>> ->
                    try {
                        telephonyManager.requestCellInfoUpdate(
                            mainExecutor,
                            CellInfoCallback(cont),
                        )
                    } catch (e: Exception) {
                        logger.info(e) { "Unable to get cell info from telephony manager" }
                        // The request may already have resumed or cancelled the continuation, so
                        // it is resumed only while still active.
                        if (cont.isActive) {
                            cont.resume(listOf())
                        }
                    }
                }
            } ?: listOf()
        return cellInfoList
    }

    /**
     * Updated only by DisplayInfoCallback, so it stays NONE below Android S and until the first
     * display-info event.
     */
    private var overrideNetworkType = TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NONE

    /**
     * Holds Integer.MAX_VALUE until SignalListener receives its first reading; only the listener
     * writes it.
     */
    var signalStrength = Integer.MAX_VALUE
        private set

    fun hasFineLocationPermission() = PermissionUtils.isGranted(AppContextHolder.context, Manifest.permission.ACCESS_FINE_LOCATION, false)

    fun isNetworkRoaming(): Boolean = telephonyManager.isNetworkRoaming

    @SuppressLint("MissingPermission", "HardwareIds")
    fun getSubscriberId(): String? {
        return if (ApiLevel.isAtLeast(Build.VERSION_CODES.Q)) {
            null
        } else {
            telephonyManager.subscriberId
        }
    }

    @SuppressLint("MissingPermission")
    fun getVoiceNetworkType(): Int = telephonyManager.voiceNetworkType

    /**
     * Picks the GSM cell with the highest dbm. maxByOrNull keeps the first of equal values and
     * returns null when there is no GSM cell, so the result is then null too.
     */
    private fun getStrongestGsmCellId(cellInfo: List<CellInfo>): Int? {
        val cellInfoGsmList: List<CellInfoGsm> = cellInfo.filterIsInstance<CellInfoGsm>()
        val strongestCellInfoGsm = cellInfoGsmList.maxByOrNull {
            it.cellSignalStrength.dbm
        }
        return strongestCellInfoGsm?.cellIdentity?.cid
    }

    /**
     * Returns null below R. It ranks GSM cells by rssi, while getStrongestGsmCellId ranks by dbm,
     * so the two can pick different cells. The first field is Int.MAX_VALUE, the value the
     * platform uses as CellInfo.UNAVAILABLE, and the array holds the single ARFCN.
     */
    private fun getStrongestGsmCellInfoData(cellInfo: List<CellInfo>): CellInfoData? {
        if (!ApiLevel.isAtLeast(Build.VERSION_CODES.R)) return null
        val cellInfoGsmList = cellInfo.filterIsInstance<CellInfoGsm>()
        val strongestCellInfoGsm = cellInfoGsmList.maxByOrNull {
            it.cellSignalStrength.rssi
        }
        return if (strongestCellInfoGsm != null) {
            CellInfoData(
                Int.MAX_VALUE,
                strongestCellInfoGsm.cellSignalStrength.bitErrorRate,
                intArrayOf(strongestCellInfoGsm.cellIdentity.arfcn),
            )
        } else {
            null
        }
    }

    private fun getStrongestLteCellId(cellInfo: List<CellInfo>): Int? {
        val cellInfoLteList: List<CellInfoLte> = cellInfo.filterIsInstance<CellInfoLte>()
        val strongestCellInfoLte = cellInfoLteList.maxByOrNull {
            it.cellSignalStrength.dbm
        }
        return strongestCellInfoLte?.cellIdentity?.ci
    }

    /**
     * Needs O or later for rsrq and rssnr, and ranks cells by rsrp. Bands are read only on R and
     * later and are an empty array before, so callers must allow for zero bands.
     */
    private fun getStrongestLteCellInfoData(cellInfo: List<CellInfo>): CellInfoData? {
        if (!ApiLevel.isAtLeast(Build.VERSION_CODES.O)) return null
        val cellInfoLteList = cellInfo.filterIsInstance<CellInfoLte>()
        val strongestCellInfoLte = cellInfoLteList.maxByOrNull {
            it.cellSignalStrength.rsrp
        }
        return if (strongestCellInfoLte != null) {
            CellInfoData(
                strongestCellInfoLte.cellSignalStrength.rsrq,
                strongestCellInfoLte.cellSignalStrength.rssnr,
                if (ApiLevel.isAtLeast(Build.VERSION_CODES.R)) {
                    strongestCellInfoLte.cellIdentity.bands
                } else {
                    intArrayOf()
                },
            )
        } else {
            null
        }
    }

    /**
     * The safe cast with an Int.MIN_VALUE fallback ranks any entry whose strength is not
     * CellSignalStrengthNr below every real reading. nci is a Long, and toInt keeps only its low
     * 32 bits.
     */
    private fun getStrongestNrCellId(cellInfo: List<CellInfo>): Int? {
        if (!ApiLevel.isAtLeast(Build.VERSION_CODES.Q)) return null
        val cellInfoNrList: List<CellInfoNr> = cellInfo.filterIsInstance<CellInfoNr>()
        val strongestCellInfoNr = cellInfoNrList.maxByOrNull {
            (it.cellSignalStrength as? CellSignalStrengthNr)?.ssRsrp ?: Int.MIN_VALUE
        }
        return (strongestCellInfoNr?.cellIdentity as? CellIdentityNr)?.nci?.toInt()
    }

    /**
     * Ranks by ssRsrp like getStrongestNrCellId, then fills the fields with ssRsrq and ssSinr,
     * adding bands on R and later.
     */
    private fun getStrongestNrCellInfoData(cellInfo: List<CellInfo>): CellInfoData? {
        if (!ApiLevel.isAtLeast(Build.VERSION_CODES.Q)) return null
        val cellInfoNrList = cellInfo.filterIsInstance<CellInfoNr>()
        val strongestCellInfoNr = cellInfoNrList.maxByOrNull {
            (it.cellSignalStrength as CellSignalStrengthNr).ssRsrp
        }
        return if (strongestCellInfoNr != null) {
            CellInfoData(
                (strongestCellInfoNr.cellSignalStrength as CellSignalStrengthNr).ssRsrq,
                (strongestCellInfoNr.cellSignalStrength as CellSignalStrengthNr).ssSinr,
                if (ApiLevel.isAtLeast(Build.VERSION_CODES.R)) {
                    (strongestCellInfoNr.cellIdentity as CellIdentityNr).bands
                } else {
                    intArrayOf()
                },
            )
        } else {
            null
        }
    }

    /**
     * Ranks WCDMA cells by dbm and returns the cid of the best one, or null when there is none.
     */
    private fun getStrongestWcdmaCellId(cellInfo: List<CellInfo>): Int? {
        val cellInfoWcdmaList: List<CellInfoWcdma> = cellInfo.filterIsInstance<CellInfoWcdma>()
        val strongestCellInfoWcdma = cellInfoWcdmaList.maxByOrNull {
            it.cellSignalStrength.dbm
        }
        return strongestCellInfoWcdma?.cellIdentity?.cid
    }

    /**
     * Has no version gate for the cell itself. The first field is always Int.MAX_VALUE, the second
     * is ecNo on R and later and Int.MAX_VALUE before, and the array holds the UARFCN.
     */
    private fun getStrongestWcdmaCellInfoData(cellInfo: List<CellInfo>): CellInfoData? {
        val cellInfoWcdmaList = cellInfo.filterIsInstance<CellInfoWcdma>()
        val strongestCellInfoWcdma = cellInfoWcdmaList.maxByOrNull {
            it.cellSignalStrength.dbm
        }
        return if (strongestCellInfoWcdma != null) {
            CellInfoData(
                Int.MAX_VALUE,
                if (ApiLevel.isAtLeast(Build.VERSION_CODES.R)) {
                    strongestCellInfoWcdma.cellSignalStrength.ecNo
                } else {
                    Int.MAX_VALUE
                },
                intArrayOf(strongestCellInfoWcdma.cellIdentity.uarfcn),
            )
        } else {
            null
        }
    }

    @SuppressLint("MissingPermission")
    private suspend fun getCellInfoListAndroid(): List<CellInfo> {
        val now = System.currentTimeMillis()

        val allCellInfo = if (ApiLevel.isAtLeast(Build.VERSION_CODES.Q)
            && now - lastCellInfoUpdateMillis > 10000
        ) {
            getAllCellInfoQ().also {
                // now was captured before the request, and it is stored even when the request
                // timed out and gave an empty list.
                lastCellInfoUpdateMillis = now
            }
        } else {
            telephonyManager.allCellInfo
        }
        // allCellInfo can be null; that case becomes an empty list.
        return allCellInfo ?: listOf()
    }

    /**
     * Expects a parcel already rewound to position zero. NR needs Q. An unknown type, or NR on an
     * older release, gives null, which ends the loop in getCellInfoFromCursor.
     */
    private fun createCellInfoFromParcel(parcel: Parcel, cellType: String): CellInfo? {
        return when (cellType) {
            "gsm" -> CellInfoGsm.CREATOR.createFromParcel(parcel)
            "wcdma" -> CellInfoWcdma.CREATOR.createFromParcel(parcel)
            "lte" -> CellInfoLte.CREATOR.createFromParcel(parcel)
            "cdma" -> CellInfoCdma.CREATOR.createFromParcel(parcel)
            "nr" -> if (ApiLevel.isAtLeast(Build.VERSION_CODES.Q)) {
                CellInfoNr.CREATOR.createFromParcel(parcel)
            } else {
                null
            }

            else -> null
        }
    }

    /**
     * Used when fine location is not granted. It asks McUtils.queryDeviceInfo for cell_info rows
     * with the columns cell_type and bytes. It passes "requestCellInfoUpdate" under the same
     * ten-second rule as getCellInfoListAndroid and "allCellInfo" otherwise. An exception, a null
     * cursor or a missing column each give an empty list.
     */
    private fun getCellInfoFromCursor(): List<CellInfo> {
        val now = System.currentTimeMillis()
        var cursor: Cursor? = null
        try {
            val projection = arrayOf("cell_type", "bytes")
            cursor = if (ApiLevel.isAtLeast(Build.VERSION_CODES.Q)
                && now - lastCellInfoUpdateMillis > 10000
            ) {
                McUtils.queryDeviceInfo("cell_info", projection, "requestCellInfoUpdate").also {
                    lastCellInfoUpdateMillis = now
                }
            } else {
                McUtils.queryDeviceInfo("cell_info", projection, "allCellInfo")
            }
        } catch (e: Exception) {
            logger.error(e) { "Failed to get cell info from MC : " }
            return emptyList()
        }

        if (cursor == null) {
            logger.warn { "Cursor is null!" }
            return emptyList()
        }

        // Sized to the row count; the capacity is only a hint and stays correct when parsing stops
        // early.
        val result = ArrayList<CellInfo>(cursor.count)
        val cellTypeIndex = cursor.getColumnIndex("cell_type")
        val bytesIndex = cursor.getColumnIndex("bytes")

        // getColumnIndex returns -1 for an absent column.
        if (cellTypeIndex == -1 || bytesIndex == -1) {
            cursor.close()
            logger.warn { "Some column index is -1" }
            return emptyList()
        }
        // An empty cursor is also handled: moveToFirst fails, isAfterLast is true, and the loop is
        // skipped.
        cursor.moveToFirst()
        while (!cursor.isAfterLast) {
            val cellType = cursor.getString(cellTypeIndex)
            val bytes = cursor.getBlob(bytesIndex)
            // Each row gets its own pooled Parcel, which is recycled in finally even if
            // createFromParcel throws.
            val parcel = Parcel.obtain()
            val cellInfo = try {
                parcel.unmarshall(bytes, 0, bytes.size)
                // unmarshall leaves the position at the end of the data, so it must be rewound
                // before the CREATOR reads.
                parcel.setDataPosition(0)
                createCellInfoFromParcel(parcel, cellType)
            } finally {
                parcel.recycle()
            }
            // Stops at the first row whose cell type is not supported
            cellInfo?.let {
                result.add(it)
            } ?: run { break }

            cursor.moveToNext()
        }
        cursor.close()
        return result
    }

    /**
     * Returns null for an empty list, for a generation with no branch, or when there is no cell of
     * the requested generation. Example: FOURTH_GEN with two LTE cells at -95 and -80 dbm returns
     * the ci of the -80 cell.
     */
    suspend fun getCellId(networkGeneration: NetworkUtils.NetworkGeneration): Int? {
        val cellInfo = if (!hasFineLocationPermission()) {
            getCellInfoFromCursor()
        } else {
            getCellInfoListAndroid()
        }

        return when {
            cellInfo.isEmpty() -> null
            else -> {
                when (networkGeneration) {
                    NetworkUtils.NetworkGeneration.SECOND_GEN -> getStrongestGsmCellId(cellInfo)
                    NetworkUtils.NetworkGeneration.THIRD_GEN -> getStrongestWcdmaCellId(cellInfo)
                    NetworkUtils.NetworkGeneration.FOURTH_GEN -> getStrongestLteCellId(cellInfo)
                    NetworkUtils.NetworkGeneration.FIFTH_GEN -> getStrongestNrCellId(cellInfo)
                    else -> null
                }
            }
        }
    }

    /**
     * Uses the same source choice and dispatch as getCellId but returns CellInfoData. Each
     * generation ranks by its own measure: rssi for GSM, dbm for WCDMA, rsrp for LTE and ssRsrp
     * for NR.
     */
    suspend fun getCellularSignalData(networkGeneration: NetworkUtils.NetworkGeneration): CellInfoData? {
        val cellInfo = if (!hasFineLocationPermission()) {
            getCellInfoFromCursor()
        } else {
            getCellInfoListAndroid()
        }
        return when {
            cellInfo.isEmpty() -> null
            else -> {
                when (networkGeneration) {
                    NetworkUtils.NetworkGeneration.SECOND_GEN -> getStrongestGsmCellInfoData(cellInfo)
                    NetworkUtils.NetworkGeneration.THIRD_GEN -> getStrongestWcdmaCellInfoData(cellInfo)
                    NetworkUtils.NetworkGeneration.FOURTH_GEN -> getStrongestLteCellInfoData(cellInfo)
                    NetworkUtils.NetworkGeneration.FIFTH_GEN -> getStrongestNrCellInfoData(cellInfo)
                    else -> null
                }
            }
        }
    }

    /**
     * Writes the outer object's overrideNetworkType; it runs on the executor passed at
     * registration.
     */
    private class DisplayInfoCallback() : TelephonyCallback(),
        TelephonyCallback.DisplayInfoListener {
        override fun onDisplayInfoChanged(telephonyDisplayInfo: TelephonyDisplayInfo) {
            overrideNetworkType = telephonyDisplayInfo.overrideNetworkType
        }
    }

    /**
     * Connects the platform callback to the suspended getAllCellInfoQ. The isActive checks stop an
     * answer that arrives after the one-second timeout from resuming a cancelled continuation.
     * Errors resume with an empty list, so the caller never waits past the timeout.
     */
    private class CellInfoCallback(private val continuation: CancellableContinuation<List<CellInfo>>) :
        TelephonyManager.CellInfoCallback() {
        override fun onCellInfo(cellInfo: List<CellInfo>) {
            if (continuation.isActive) {
                continuation.resume(cellInfo)
            }
        }

        override fun onError(errorCode: Int, cause: Throwable?) {
            cause?.let {
                logger.error(it) { "Unable to get cell info from telephony manager : $errorCode" }
            }
            if (continuation.isActive) {
                continuation.resume(listOf())
            }
        }
    }

    /**
     * If the operator name parses as an Int that is a key in operatorNames, the mapped name is
     * returned. A non-numeric string throws NumberFormatException, which is caught, and the string
     * is returned as read; an unmapped number is also returned unchanged.
     */
    fun getNetworkOperatorName(): String {
        val operator: String = telephonyManager.networkOperatorName

        try {
            val numOperator = operator.toInt()
            operatorNames[numOperator]?.let { return it }
        } catch (e: NumberFormatException) {
            // Otherwise it is stored as the alphanumeric operator
        }

        return operator
    }

    @SuppressLint("MissingPermission")
    fun getNetworkType(): Int {
        return telephonyManager.networkType
    }

    @SuppressLint("MissingPermission")
    fun getDataNetworkType(): Int {
        return telephonyManager.dataNetworkType
    }

    /**
     * Read-only view of the value that DisplayInfoCallback stores.
     */
    val overrideNetworkTypeValue: Int
        get() = overrideNetworkType

    /**
     * Maps every cell from the chosen source to CellTowerData. Below Q the NR branch is left out
     * because CellInfoNr does not exist there. CDMA and any other kind map to null and are dropped
     * by mapNotNull.
     */
    suspend fun getCellularTowerData(): List<CellTowerData> {
        val cellInfo = if (!hasFineLocationPermission()) {
            getCellInfoFromCursor()
        } else {
            getCellInfoListAndroid()
        }

        return if (cellInfo.isEmpty()) {
            emptyList()
        } else {
            cellInfo.mapNotNull {
                if (ApiLevel.isAtLeast(Build.VERSION_CODES.Q)) {
                    when (it) {
                        is CellInfoNr -> toNrCellTowerData(it)
                        is CellInfoLte -> toLteCellTowerData(it)
                        is CellInfoGsm -> toGsmCellTowerData(it)
                        is CellInfoWcdma -> toWcdmaCellTowerData(it)
                        else -> null
                    }
                } else {
                    when (it) {
                        is CellInfoLte -> toLteCellTowerData(it)
                        is CellInfoGsm -> toGsmCellTowerData(it)
                        is CellInfoWcdma -> toWcdmaCellTowerData(it)
                        else -> null
                    }
                }
            }
        }
    }

    /**
     * Returns the first tower whose connected flag is set, meaning a registered cell, or null when
     * none is registered or the list is empty.
     */
    suspend fun getConnectedTower(): CellTowerData? {
        val allTowers = getCellularTowerData()
        return allTowers.find { it.connected }
    }

    /**
     * On P and later, MCC and MNC are parsed from strings. A null or non-numeric string becomes
     * -1, and leading zeros are lost, so "05" becomes 5. Before P the integer getters are used
     * directly.
     */
    private fun toGsmCellTowerData(cell: CellInfoGsm) = CellTowerData(
        cellId = cell.cellIdentity.cid,
        lac = cell.cellIdentity.lac,
        mcc = if (ApiLevel.isAtLeast(Build.VERSION_CODES.P)) {
            cell.cellIdentity.mccString?.toIntOrNull() ?: -1
        } else {
            cell.cellIdentity.mcc
        },
        mnc = if (ApiLevel.isAtLeast(Build.VERSION_CODES.P)) {
            cell.cellIdentity.mncString?.toIntOrNull() ?: -1
        } else {
            cell.cellIdentity.mnc
        },
        radio = "GSM",
        connected = cell.isRegistered,
        level = cell.cellSignalStrength.dbm,
    )

    /**
     * Requires Q. nci is narrowed with toInt, tac fills the lac field, and the radio label is
     * lowercase "nr", unlike the uppercase labels of the other kinds.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun toNrCellTowerData(cell: CellInfoNr) = CellTowerData(
        cellId = (cell.cellIdentity as CellIdentityNr).nci.toInt(),
        lac = (cell.cellIdentity as CellIdentityNr).tac,
        mcc = (cell.cellIdentity as CellIdentityNr).mccString?.toIntOrNull() ?: -1,
        mnc = (cell.cellIdentity as CellIdentityNr).mncString?.toIntOrNull() ?: -1,
        radio = "nr",
        connected = cell.isRegistered,
        level = cell.cellSignalStrength.dbm,
    )

    /**
     * tac fills the lac field, and MCC and MNC follow the same P-and-later parsing as the GSM
     * mapper.
     */
    private fun toLteCellTowerData(cell: CellInfoLte) = CellTowerData(
        cellId = cell.cellIdentity.ci,
        lac = cell.cellIdentity.tac,
        mcc = if (ApiLevel.isAtLeast(Build.VERSION_CODES.P)) {
            cell.cellIdentity.mccString?.toIntOrNull() ?: -1
        } else {
            cell.cellIdentity.mcc
        },
        mnc = if (ApiLevel.isAtLeast(Build.VERSION_CODES.P)) {
            cell.cellIdentity.mncString?.toIntOrNull() ?: -1
        } else {
            cell.cellIdentity.mnc
        },
        radio = "LTE",
        connected = cell.isRegistered,
        level = cell.cellSignalStrength.dbm,
    )

    /**
     * Same shape as the GSM mapper, using the WCDMA identity fields.
     */
    private fun toWcdmaCellTowerData(cell: CellInfoWcdma) = CellTowerData(
        cellId = cell.cellIdentity.cid,
        lac = cell.cellIdentity.lac,
        mcc = if (ApiLevel.isAtLeast(Build.VERSION_CODES.P)) {
            cell.cellIdentity.mccString?.toIntOrNull() ?: -1
        } else {
            cell.cellIdentity.mcc
        },
        mnc = if (ApiLevel.isAtLeast(Build.VERSION_CODES.P)) {
            cell.cellIdentity.mncString?.toIntOrNull() ?: -1
        } else {
            cell.cellIdentity.mnc
        },
        radio = "WCDMA",
        connected = cell.isRegistered,
        level = cell.cellSignalStrength.dbm,
    )

    /**
     * Latest signal strength
     */
    private val signalStrengthFlow: MutableSharedFlow<Int> =
        MutableSharedFlow(
            replay = 0,
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST,
        )

    /**
     * With no replay and one extra slot that drops the oldest value, tryEmit in SignalListener
     * never fails or blocks. A new collector sees only later readings, and a slow collector skips
     * ahead to the newest one.
     */
    private val sharedSignalStrengthFlow: SharedFlow<Int> = signalStrengthFlow.asSharedFlow()

    /**
     * Exposes the flow read-only, so emissions come only from SignalListener.
     */
    fun getSignalStrengthSharedFlow(): SharedFlow<Int> = sharedSignalStrengthFlow
    private val logger = TalroVexUtils.createLogger(javaClass)

    /**
     * Converts each SignalStrength to dBm through SignalStrengthHelper, stores it in
     * signalStrength and pushes it to the flow. A reading of exactly 0 is still stored and emitted
     * first; the listener then unregisters and re-registers itself on the same manager.
     */
    private class SignalListener : PhoneStateListener() {

        @Deprecated("Deprecated in Java")
        override fun onSignalStrengthsChanged(signalStrengthObj: SignalStrength) {
            super.onSignalStrengthsChanged(signalStrengthObj)
            signalStrength = SignalStrengthHelper.getSignalDbm(signalStrengthObj)
            signalStrengthFlow.tryEmit(signalStrength)
            if (signalStrength == 0) {
                logger.debug { "sim card switch detected, restarting signal listener" }
                telephonyManager.listen(this, LISTEN_NONE)
                telephonyManager.listen(this, LISTEN_SIGNAL_STRENGTHS)
            }
        }
    }

    /**
     * Per-generation figures produced by the getStrongest...CellInfoData methods; Int.MAX_VALUE in
     * a field means the figure was not read. The first field is rsrq, ssRsrq or Int.MAX_VALUE. The
     * second is bit error rate, rssnr, ssSinr or ecNo. The array holds bands or a single ARFCN or
     * UARFCN.
     */
    @Keep
    data class CellInfoData(
        val signalQuality: Int,
        val bERorECNOorSNR: Int,
        val bandsOrFrequency: IntArray,
    )

    /**
     * Data class of the cellTower information
     */
    @Keep
    data class CellTowerData(
        @c_2("cellId")
        val cellId: Int,
        @c_2("lac")
        val lac: Int,
        @c_2("mcc")
        val mcc: Int,
        @c_2("mnc")
        val mnc: Int,
        @c_2("radio")
        val radio: String,
        @c_2("connected")
        val connected: Boolean,
        @c_2("level")
        val level: Int,
    )
}
