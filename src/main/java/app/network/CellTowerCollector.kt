package app.network

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.database.Cursor
import android.os.Build
import android.os.Parcel
import android.telephony.CellIdentityNr
import android.telephony.CellIdentityWcdma
import android.telephony.CellInfo
import android.telephony.CellInfoCdma
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoNr
import android.telephony.CellInfoWcdma
import android.telephony.CellSignalStrengthNr
import android.telephony.CellSignalStrengthWcdma
import android.telephony.TelephonyManager
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import net.quaritor.talrovex.providers.network.CellSignalInfo
import net.quaritor.talrovex.providers.network.CellTowerInfo
import net.quaritor.talrovex.utils.DeviceInfo
import net.quaritor.talrovex.utils.McProviderClient
import net.quaritor.talrovex.utils.ConnectionUtils.NetworkGeneration
import net.quaritor.talrovex.utils.TalroVexUtils
import app.util.PermissionHelper

class CellTowerCollector(
    private val application: Application,
    private val connectionProvider: ConnectionProvider
) {
    @JvmField
    val logger = TalroVexUtils.createLogger(CellTowerCollector::class.java)
    private val lastRefreshTime = AtomicLong(0L)
    private val _towerFlow = MutableStateFlow<List<CellInfo>>(emptyList())

    suspend fun collectCellInfo(refreshIntervalMs: Long): List<CellInfo> {
        val applicationContext = TalroVexUtils.applicationContext

        // Without location permission or telephony hardware the cell info is read through MC
        if (PermissionHelper.checkSelfPermission(applicationContext, Manifest.permission.ACCESS_FINE_LOCATION) != 0 ||
            !connectionProvider.context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
        ) {
            val projection = arrayOf("cell_type", "bytes")
            val currentTime = System.currentTimeMillis()
            val lastTime = lastRefreshTime.get()

            val cursor: Cursor? = try {
                // lastRefreshTime starts at 0, so the first call always refreshes. With a 60000 ms
                // interval and a refresh at 100000, a call at 150000 gives 50000, which is not
                // over 60000, so cached allCellInfo is read.
                val isTimeout = (currentTime - lastTime) > refreshIntervalMs
                if (DeviceInfo.isAtLeastSdk(29) && isTimeout) {
                    logger.debug("collecting towers by refreshing the modem via MC")
                    // The timestamp is set before the query, so a failed or empty refresh still
                    // counts and waits a full interval before the next one.
                    lastRefreshTime.set(currentTime)
                    McProviderClient.queryCellular(
                        contentProviderUri = "cell_info",
                        projection = projection,
                        queryCommand = "requestCellInfoUpdate"
                    )
                } else {
                    McProviderClient.queryCellular(
                        contentProviderUri = "cell_info",
                        projection = projection,
                        queryCommand = "allCellInfo"
                    )
                }
            } catch (ex: Exception) {
                logger.error("Failed to get cell info from MC : ", ex)
                // Any query failure returns an empty list rather than propagating.
                return emptyList()
            }

            if (cursor == null) {
                logger.error("Cursor is null!")
                return emptyList()
            }

            val cellInfos = ArrayList<CellInfo>(cursor.count)
            val typeColumn = cursor.getColumnIndex("cell_type")
            val blobColumn = cursor.getColumnIndex("bytes")

            if (typeColumn == -1 || blobColumn == -1) {
                logger.error("Cell tower info cursor some column index is -1")
                cursor.close()
                return emptyList()
            }

            // On an empty cursor moveToFirst leaves isAfterLast true, so the loop is skipped and
            // an empty list is returned.
            cursor.moveToFirst()
            while (!cursor.isAfterLast) {
                // The type string decides which CREATOR reads the blob, so it must match how the
                // bytes were written.
                val type = cursor.getString(typeColumn)
                val raw = cursor.getBlob(blobColumn)

                Parcel.obtain().apply {
                    try {
                        /* Unmarshall the Bytes to get a Parcel object. Important to reset
                                data position to 0 before reconstructing the CellInfo. */
                        unmarshall(raw, 0, raw.size)
                        setDataPosition(0)
                        parseCellInfo(this, type)?.let { cellInfo ->
                            cellInfos += cellInfo
                        }
                    } catch (ex: Throwable) {
                        // Throwable is caught per row, so one malformed blob drops only that cell
                        // and the loop keeps the rest.
                        logger.warn("Failed to parse CellInfo parcel ($type)", ex)
                    } finally {
                        // The parcel is recycled in finally so it goes back to the pool even when
                        // a row fails to parse.
                        recycle()
                    }
                }

                cursor.moveToNext()
            }

            cursor.close()
            return cellInfos
        } else {
            val currentTime = System.currentTimeMillis()
            val isTimeout = (currentTime - lastRefreshTime.get()) > refreshIntervalMs
            if (DeviceInfo.isAtLeastSdk(29) && isTimeout) {
                logger.debug("collecting towers by refreshing the modem")
                val cellInfo = fetchCellInfoWithTimeout()
                // currentTime was captured before the fetch, and the stamp is set even when the
                // fetch timed out and returned an empty list.
                lastRefreshTime.set(currentTime)
                return cellInfo
            }

            // allCellInfo can be null, which is turned into an empty list.
            val currentCellInfo = connectionProvider.telephonyManager.allCellInfo

            return currentCellInfo ?: emptyList()
        }
    }

    /**
     * requestCellInfoUpdate needs API 29, so it is reached only behind isAtLeastSdk(29). The
     * callback runs on the main executor.
     */
    private suspend fun cellInfoRefresh(): List<CellInfo>? =
        suspendCancellableCoroutine { continuation ->
            connectionProvider.telephonyManager.requestCellInfoUpdate(
                application.mainExecutor,
                // The callback can arrive after withTimeoutOrNull has cancelled the wait, so it
                // resumes only while the continuation is still active; an error resumes it with
                // an empty list.
                CellInfoCallback(r6.h_2.of(continuation), this)
            )
        }

    private suspend fun fetchCellInfoWithTimeout(): List<CellInfo> {
        // After 5000 ms without a callback the timeout yields null, which becomes an empty list.
        return withTimeoutOrNull(5000L) {
            cellInfoRefresh()
        } ?: emptyList()
    }

    suspend fun getCellTowers(refreshIntervalMs: Long): List<CellTowerInfo> {
        val cellInfoList = collectCellInfo(refreshIntervalMs)

        if (cellInfoList.isEmpty()) {
            // An empty collection also clears the flow, so it never keeps towers from an earlier
            // call.
            _towerFlow.value = emptyList()
            return emptyList()
        }

        val towerList = cellInfoList.mapNotNull { cellInfo ->
            when (cellInfo) {
                is CellInfoLte -> {
                    val cellIdentity = cellInfo.cellIdentity
                    val signalStrength = cellInfo.cellSignalStrength

                    val mcc: Int
                    val mnc: Int

                    if (DeviceInfo.isAtLeastSdk(28)) {
                        // A null or non-numeric MCC/MNC string becomes -1. Below API 28 the
                        // deprecated int getters are used instead.
                        mcc = cellIdentity.mccString?.toIntOrNull() ?: -1
                        mnc = cellIdentity.mncString?.toIntOrNull() ?: -1
                    } else {
                        @Suppress("DEPRECATION")
                        mcc = cellIdentity.mcc
                        @Suppress("DEPRECATION")
                        mnc = cellIdentity.mnc
                    }


                    val rsrq: Int =
                        if (DeviceInfo.isAtLeastSdk(Build.VERSION_CODES.O)) {
                            @Suppress("DEPRECATION")
                            signalStrength.rsrq
                        } else {
                            // Int.MAX_VALUE marks a value that is unavailable on this API level,
                            // the same marker Android uses.
                            Int.MAX_VALUE
                        }


                    val rssnr: Int =
                        if (DeviceInfo.isAtLeastSdk(Build.VERSION_CODES.O)) signalStrength.rssnr else Int.MAX_VALUE

                    val bands: IntArray =
                        if (DeviceInfo.isAtLeastSdk(Build.VERSION_CODES.R)) cellIdentity.bands else intArrayOf()
                    val cellsignalInfo = CellSignalInfo(rsrq, rssnr, bands)

                    CellTowerInfo(
                        cellId = cellIdentity.ci.toLong(),
                        lac = cellIdentity.tac,
                        mcc = mcc,
                        mnc = mnc,
                        radio = "LTE",
                        connected = cellInfo.isRegistered,
                        level = signalStrength.dbm,
                        networkGeneration = NetworkGeneration.FOURTH_GEN,
                        signalInfo = cellsignalInfo
                    )
                }

                is CellInfoGsm -> {
                    val cellIdentity = cellInfo.cellIdentity
                    val signalStrength = cellInfo.cellSignalStrength

                    val mcc: Int
                    val mnc: Int

                    if (DeviceInfo.isAtLeastSdk(28)) {
                        mcc = cellIdentity.mccString?.toIntOrNull() ?: -1
                        mnc = cellIdentity.mncString?.toIntOrNull() ?: -1
                    } else {
                        @Suppress("DEPRECATION")
                        mcc = cellIdentity.mcc
                        @Suppress("DEPRECATION")
                        mnc = cellIdentity.mnc
                    }

                    val bitErrorRate: Int =
                        if (DeviceInfo.isAtLeastSdk(Build.VERSION_CODES.Q)) signalStrength.bitErrorRate else Int.MAX_VALUE
                    // For GSM the first slot is always Int.MAX_VALUE, the second holds the bit
                    // error rate, and the bands array carries the single ARFCN.
                    val cellsignalInfo = CellSignalInfo(Int.MAX_VALUE, bitErrorRate, intArrayOf(cellIdentity.arfcn))

                    CellTowerInfo(
                        cellId = cellIdentity.cid.toLong(),
                        lac = cellIdentity.lac,
                        mcc = mcc,
                        mnc = mnc,
                        radio = "GSM",
                        connected = cellInfo.isRegistered,
                        level = signalStrength.dbm,
                        networkGeneration = NetworkGeneration.SECOND_GEN,
                        signalInfo = cellsignalInfo
                    )
                }

                is CellInfoWcdma -> {
                    val cellIdentity: CellIdentityWcdma = cellInfo.cellIdentity
                    val signalStrength: CellSignalStrengthWcdma = cellInfo.cellSignalStrength

                    val mcc: Int
                    val mnc: Int

                    if (DeviceInfo.isAtLeastSdk(28)) {
                        mcc = cellIdentity.mccString?.toIntOrNull() ?: -1
                        mnc = cellIdentity.mncString?.toIntOrNull() ?: -1
                    } else {
                        @Suppress("DEPRECATION")
                        mcc = cellIdentity.mcc
                        @Suppress("DEPRECATION")
                        mnc = cellIdentity.mnc
                    }

                    val ecno: Int = if (DeviceInfo.isAtLeastSdk(Build.VERSION_CODES.R)) signalStrength.ecNo else Int.MAX_VALUE
                    // For WCDMA the second slot holds Ec/No and the bands array carries the single
                    // UARFCN.
                    val cellsignalInfo = CellSignalInfo(Int.MAX_VALUE, ecno, intArrayOf(cellIdentity.uarfcn))

                    CellTowerInfo(
                        cellId = cellIdentity.cid.toLong(),
                        lac = cellIdentity.lac,
                        mcc = mcc,
                        mnc = mnc,
                        radio = "WCDMA",
                        connected = cellInfo.isRegistered,
                        level = signalStrength.dbm,
                        networkGeneration = NetworkGeneration.THIRD_GEN,
                        signalInfo = cellsignalInfo
                    )
                }

                else -> {
                    // NR is matched here, not as a when branch, because CellInfoNr exists only
                    // from API 29. CDMA and any other type fall through to null and are dropped by
                    // mapNotNull.
                    if (DeviceInfo.isAtLeastSdk(Build.VERSION_CODES.Q) && cellInfo is CellInfoNr) {
                        // CellInfoNr exposes its identity and signal strength through base types,
                        // so they are cast to reach the NR fields.
                        val cellIdentity = cellInfo.cellIdentity as CellIdentityNr
                        val signalStrength = cellInfo.cellSignalStrength as CellSignalStrengthNr
                        val rsrq = signalStrength.ssRsrq
                        val snr = signalStrength.ssSinr
                        val bands =
                            if (DeviceInfo.isAtLeastSdk(Build.VERSION_CODES.R)) cellIdentity.bands else intArrayOf()
                        val cellsignalInfo = CellSignalInfo(rsrq, snr, bands)


                        CellTowerInfo(
                            cellId = cellIdentity.nci,
                            lac = cellIdentity.tac,
                            mcc = cellIdentity.mccString?.toIntOrNull() ?: -1 ,
                            mnc = cellIdentity.mncString?.toIntOrNull() ?: -1 ,
                            radio = "NR",
                            connected = cellInfo.isRegistered,
                            level = signalStrength.dbm,
                            networkGeneration = NetworkGeneration.FIFTH_GEN,
                            signalInfo = cellsignalInfo
                        )
                    } else {
                        null
                    }
                }
            }
        }

        // Filter valid towers
        val validTowers = towerList.filter {
            // Negative ids, Int.MAX_VALUE and Long.MAX_VALUE are dropped. Android reports an
            // unavailable cell id as Int.MAX_VALUE, or Long.MAX_VALUE for the NR nci.
            it.cellId >= 0 && it.cellId != Int.MAX_VALUE.toLong() && it.cellId != Long.MAX_VALUE
        }

        // The flow holds the raw CellInfo list, including CDMA cells and towers removed by the
        // filter below, not validTowers.
        _towerFlow.value = cellInfoList

        return validTowers
    }


    suspend fun getConnectedTower(refreshIntervalMs: Long): CellTowerInfo? {
        // Returns the first registered tower among the filtered ones, or null when none is
        // registered.
        return getCellTowers(refreshIntervalMs).find { it.connected }
    }


    companion object {
        /**
         * An unknown type string, or "nr" below API 29, returns null and the row is skipped.
         */
        private fun parseCellInfo(parcel: Parcel, s: String): CellInfo? {
            return when (s) {
                "cdma" -> {
                    CellInfoCdma.CREATOR.createFromParcel(parcel)
                }
                "gsm" -> {
                    CellInfoGsm.CREATOR.createFromParcel(parcel)
                }
                "lte" -> {
                    CellInfoLte.CREATOR.createFromParcel(parcel)
                }
                "wcdma" -> {
                    CellInfoWcdma.CREATOR.createFromParcel(parcel)
                }
                "nr" -> {
                    if (DeviceInfo.isAtLeastSdk(
                            Build.VERSION_CODES.Q)) {
                        CellInfoNr.CREATOR.createFromParcel(parcel)
                    } else null
                }
                else -> {
                    null
                }
            }
        }

    }

}
