/*
 * Turns one time window of stored cell records, Wi-Fi records and raw cellular readings into a
 * compact list of location and signal entries that it appends to the buffer's locationList. The
 * window is cut into slices. Each slice yields at most one entry, taken from cell records first,
 * then Wi-Fi records, then raw readings, and carries the time spent below the cellular thresholds.
 * Neighbouring entries that describe the same signal are then merged, and dropout is rounded to
 * whole minutes. The last raw reading is kept in lastRaw so the next window can use it, and
 * saveState persists it through LastValueStore.
 */
package net.quaritor.talrovex.cookers

import androidx.annotation.Keep
import app.telemetry.CookedDataMessage as SignalBuffer
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.telmetia.LocationRaw as CellRecord
import app.telmetia.WifiSignalRaw as WifiRecord
import kotlin.math.abs
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase
import net.quaritor.talrovex.datastore.raw.CellularSignalRaw
import net.quaritor.talrovex.messenger.handlers.SignalTypes
import net.quaritor.talrovex.utils.MiscUtils
import net.quaritor.talrovex.utils.ConnectionUtils
import net.quaritor.talrovex.utils.ConnectionUtils.NetworkGeneration
import net.quaritor.talrovex.utils.TimeWindow
import prefs.LastValueStore
import app.location.signal.SignalDefaults

/**
 * Milliseconds; used to round dropout to whole minutes.
 */
private const val ONE_MINUTE = 60_000L
/**
 * Strengths at or above this value count as no reading, so both level functions return 0 for them.
 */
private const val NO_SIGNAL = -1

class LocationSignalCooker(
    distanceThreshold: Int?,
    sampleDivisor: Int?,
    signalRanges: String?,
    cellularThresholds: String?
) : BaseCooker(0) {

    /**
     * Gson needs these subclasses to keep the generic element types when it parses JSON.
     */
    class SignalTypesListTypeToken : TypeToken<List<SignalTypes>>()
    class IntegerArrayTypeToken : TypeToken<Array<Int>>()
    class IntArrayTypeToken : TypeToken<IntArray>()
    class LastValuesTypeToken : TypeToken<LastValues>()

    private val distanceThreshold: Int
    private val sampleDivisor: Int
    /**
     * Outer key is rangeTypeId (0 Wi-Fi, 1 for 4G and 5G, 2 for 2G and 3G, as used by the level
     * functions); inner map is bucketId to valueFrom, and the level functions read buckets 1, 2
     * and 3 with getValue, which throws if one is absent.
     */
    private val signalRanges: Map<Int, Map<Int, Int>>
    private val cellularThresholds: Array<Int>
    /**
     * Last raw reading of the previous window; loadRawSignals may prepend it or reset it to the
     * default.
     */
    private var lastRaw: CellularSignalRaw

    /**
     * A null argument falls back to 50 for the distance and 4 for the divisor; sampleDivisor must
     * not be 0, because cookSignals divides the window length by it.
     */
    init {
        this.distanceThreshold = distanceThreshold ?: 50
        this.sampleDivisor = sampleDivisor ?: 4
        this.signalRanges = parseSignalRanges(signalRanges)
        this.cellularThresholds = parseThresholds(cellularThresholds)

        // Any missing, unparsable or null stored value gives the default cellular signal instead
        // of an exception.
        lastRaw = run {
            val json = LastValueStore.lastValues()
            if (json != null) {
                try {
                    Gson().fromJson<LastValues>(json, LastValuesTypeToken().type)
                        ?.toCellularSignalRaw()
                        ?: SignalDefaults.defaultCellularSignal
                } catch (e: Exception) {
                    SignalDefaults.defaultCellularSignal
                }
            } else {
                SignalDefaults.defaultCellularSignal
            }
        }
    }

    private fun parseSignalRanges(data: String?): Map<Int, Map<Int, Int>> {
        val types = try {
            Gson().fromJson<List<SignalTypes>>(data, SignalTypesListTypeToken().type)
        } catch (e: Exception) {
            null
        }

        // A parsed list keeps its own entries and only gains defaults for types 0, 1 and 2 that it
        // lacks; a failed or null parse uses the whole default list.
        val fixedTypes = types?.toMutableList()?.apply {
            ensureRangeType(this, 0)
            ensureRangeType(this, 1)
            ensureRangeType(this, 2)
        } ?: SignalDefaults.signalTypes

        return fixedTypes.associate {
            it.rangeTypeId to it.value.associate { evaluation ->
                evaluation.bucketId to evaluation.valueFrom
            }
        }
    }

    /**
     * first() throws if the defaults themselves lack the id; a duplicate id in the parsed list is
     * kept, and associate then lets the later one win.
     */
    private fun ensureRangeType(types: MutableList<SignalTypes>, id: Int) {
        if (types.none { it.rangeTypeId == id }) {
            SignalDefaults.signalTypes.first { it.rangeTypeId == id }.also {
                types.add(it)
            }
        }
    }

    /**
     * Thresholds are indexed by generation in isBelowThreshold, so a custom array needs at least
     * four values for 5G readings to work.
     */
    private fun parseThresholds(data: String?): Array<Int> {
        return try {
            Gson().fromJson<Array<Int>>(data, IntegerArrayTypeToken().type)
        } catch (e: Exception) {
            null
        } ?: SignalDefaults.thresholds
    }

    /**
     * Data flows cells, raw readings and Wi-Fi records, then per-slice entries, then merging, then
     * minute rounding, then the buffer. Durations are Long milliseconds.
     */
    override suspend fun cookSignals(range: TimeWindow, isOnline: Boolean, signalBuffer: SignalBuffer) {
        val cells = TalroVexRoomDatabase.instance().cellDao()
            .between(range.start, range.end)
        // The first cell time bounds the carried-over reading, so lastRaw is only prepended when
        // it is older than every cell record in this window.
        val rawSignals = loadRawSignals(
            range,
            cells.getOrNull(0)?.time ?: range.start
        )
        val locations = TalroVexRoomDatabase.instance().wifiDao()
            .between(range.start, range.end)

        val cooked = mutableListOf<LocationSignalData>().also { result ->
            // Dropout from empty slices before the first emitted entry is held for that entry.
            var pendingDropout = 0L
            // With the default divisor of 4, each slice is a quarter of the window. The fold's
            // accumulator is the last entry actually emitted, which createSignalData compares
            // against.
            range.split(range.duration / sampleDivisor).fold(SignalDefaults.defaultLocationData) {
                lastSignal, timeRange ->
                val newSignalData =
                    createSignalData(timeRange, lastSignal, cells, rawSignals, locations)
                // The reading in force at the slice start; it decides whether the gap before the
                // first in-slice reading counts as dropout.
                val lastRawSignal = rawSignals.lastOrNull {
                    it.time < timeRange.start
                } ?: SignalDefaults.defaultCellularSignal
                val sliceDropout =
                    computeDropoutDuration(rawSignals, lastRawSignal, timeRange, cellularThresholds)
                // A new entry takes its own slice's dropout plus any dropout held from earlier
                // empty slices.
                if (newSignalData != null) {
                    newSignalData.dropoutDuration = sliceDropout + pendingDropout
                    pendingDropout = 0L
                    result.add(newSignalData)
                    newSignalData
                } else {
                    // An empty slice adds its dropout to the last emitted entry, or holds it
                    // for the next entry when none has been emitted yet.
                    if (lastSignal !== SignalDefaults.defaultLocationData) {
                        lastSignal.dropoutDuration += sliceDropout
                    } else {
                        pendingDropout += sliceDropout
                    }
                    // The shared default object is added as a placeholder for the empty slice; it
                    // is removed by identity-insensitive equality later.
                    result.add(SignalDefaults.defaultLocationData)
                    lastSignal
                }
            }
        }

        if (cooked.isNotEmpty()) {
            // Merge an entry into the following one when both describe the same signal
            cooked.fold(SignalDefaults.defaultLocationData) { prev, curr ->
                if (curr.isSameSignal(prev, distanceThreshold) && prev.recordsCount < 4) {
                    // The cap stops a run from growing past four records: five equal entries give
                    // counts 0, 0, 0, 4, 1, because when the fifth is reached its predecessor
                    // already holds 4.
                    curr.recordsCount += prev.recordsCount
                    curr.dropoutDuration += prev.dropoutDuration
                    // Zeroing marks the absorbed entry for removal below.
                    prev.recordsCount = 0
                }
                curr
            }

            // This drops absorbed entries, placeholders, and any entry equal to the default.
            cooked.removeIf { it.recordsCount == 0 || it == SignalDefaults.defaultLocationData }

            // Keep the rounded total of dropout minutes within the length of the range
            cooked.sumOf { it.dropoutDuration.toMinutes() }.let { cookedTotal ->
                val num = (cookedTotal - range.duration.toMinutes()).toInt()
                // Example: a 10-minute window with dropouts of 160, 160, 160 and 120 seconds
                // rounds to 3+3+3+2 = 11, so num is 1. The three 40-second remainders qualify, one
                // loses 30 s to 130 s, and it now rounds to 2, giving 10.
                if (num > 0) {
                    cooked.filter {
                        it.dropoutDuration.remainderOfMinute() >= ONE_MINUTE / 2
                    }.sortedBy {
                        it.dropoutDuration.remainderOfMinute()
                    }.take(num).forEach {
                        it.dropoutDuration -= ONE_MINUTE / 2
                    }
                }
            }

            // From here on dropoutDuration holds minutes, not milliseconds.
            cooked.forEach {
                it.dropoutDuration = it.dropoutDuration.toMinutes()
            }
            signalBuffer.locationList.addAll(cooked)
        }

        // The merge step and the fold can change the shared default object, so its counters are
        // reset before the next call uses it.
        SignalDefaults.defaultLocationData.apply {
            recordsCount = 0
            dropoutDuration = 0L
        }

        // If this window had no raw readings, the default is stored, so the next window starts
        // with no carried reading.
        this.lastRaw = rawSignals.lastOrNull() ?: SignalDefaults.defaultCellularSignal
    }

    /**
     * Persists only lastRaw; the JSON must match LastValues for the init block to read it back.
     */
    override suspend fun saveState() {
        LastValueStore.saveLastValues(MiscUtils.toJson(lastRaw))
    }

    private fun createSignalData(
        range: TimeWindow, lastSignalData: LocationSignalData, cells: List<CellRecord>,
        rawSignals: List<CellularSignalRaw>, locations: List<WifiRecord>
    ): LocationSignalData? {
        // The first non-null source wins, so Wi-Fi and raw readings are only used for slices
        // without cell records.
        return fromCellRecords(range, lastSignalData, cells, rawSignals, locations)
            ?: fromLocationRecords(range, lastSignalData, rawSignals, locations)
            ?: fromRawSignals(range, lastSignalData, rawSignals)
    }

    /**
     * Builds entries from raw readings alone, pairing each reading with the default Wi-Fi and
     * network records.
     */
    private fun fromRawSignals(
        range: TimeWindow, lastSignalData: LocationSignalData,
        rawSignals: List<CellularSignalRaw>
    ) = rawSignals.filter {
        it.time >= range.start && it.time < range.end
    }.run {
        asSequence().map {
            buildSignalData(
                it.time,
                SignalDefaults.defaultWifiData,
                it,
                SignalDefaults.defaultNetworkSignal
            )
        }.firstOrNull {
            isDifferentFrom(it, lastSignalData, distanceThreshold)
        } ?: firstOrNull()?.let {
            buildSignalData(
                it.time,
                SignalDefaults.defaultWifiData,
                it,
                SignalDefaults.defaultNetworkSignal
            )
        }
    }

    /**
     * Each cell record is paired with the raw reading in force at its time and the Wi-Fi record
     * within 5 seconds, if any.
     */
    private fun fromCellRecords(
        range: TimeWindow, lastSignalData: LocationSignalData, cells: List<CellRecord>,
        rawSignals: List<CellularSignalRaw>, locations: List<WifiRecord>
    ) = cells.filter {
        it.time >= range.start && it.time < range.end
    }.run {
        asSequence().map {
            buildSignalData(
                it.time,
                it,
                findRawAtTime(rawSignals, it.time),
                findNearestLocation(locations, it.time)
            )
        }.firstOrNull {
            isDifferentFrom(it, lastSignalData, distanceThreshold)
        } ?: firstOrNull()?.let {
            buildSignalData(
                it.time,
                it,
                findRawAtTime(rawSignals, it.time),
                findNearestLocation(locations, it.time)
            )
        }
    }

    /**
     * A Wi-Fi record supplies the Wi-Fi fields, while position comes from the default record
     * passed as the cell record.
     */
    private fun fromLocationRecords(
        range: TimeWindow, lastSignalData: LocationSignalData,
        rawSignals: List<CellularSignalRaw>, locations: List<WifiRecord>
    ) = locations.filter {
        it.time >= range.start && it.time < range.end
    }.run {
        asSequence().map {
            buildSignalData(
                it.time,
                SignalDefaults.defaultWifiData,
                findRawAtTime(rawSignals, it.time),
                it
            )
        }.firstOrNull {
            isDifferentFrom(it, lastSignalData, distanceThreshold)
        } ?: firstOrNull()?.let {
            buildSignalData(
                it.time,
                SignalDefaults.defaultWifiData,
                findRawAtTime(rawSignals, it.time), it
            )
        }
    }

    private fun loadRawSignals(range: TimeWindow, lastTime: Long): List<CellularSignalRaw> {
        // Example: for a window starting at 60 minutes and lasting 15 minutes, a stored reading
        // from minute 50 is kept if it is older than the first cell record; one from minute 40 is
        // dropped and lastRaw is reset.
        val lastRawList = if (lastRaw.time >= range.start - range.duration && lastRaw.time < lastTime) {
            listOf(lastRaw)
        } else {
            lastRaw = SignalDefaults.defaultCellularSignal
            listOf()
        }
        return lastRawList + TalroVexRoomDatabase.instance().cellularDao().between(range.start, range.end)
    }

    private fun buildSignalData(
        time: Long, cellRecord: CellRecord,
        rawSignal: CellularSignalRaw, locationData: WifiRecord
    ): LocationSignalData {
        // A data network type of 0 is treated as absent, and the voice type is used instead.
        val cellNetworkType = if (rawSignal.dataNetworkType != 0) {
            rawSignal.dataNetworkType
        } else {
            rawSignal.voiceNetworkType
        }
        with(rawSignal) {
            return LocationSignalData(
                time = time,
                latitude = cellRecord.lat,
                longitude = cellRecord.lon,
                networkGen = ConnectionUtils.getNetworkGeneration(cellNetworkType, overrideNetworkType),
                cellularSignalStrength = cellularLevelOf(
                    signalRanges,
                    signalStrength,
                    ConnectionUtils.getNetworkGeneration(cellNetworkType, overrideNetworkType)
                ).let {
                    // Strength is stored only when it maps to a positive level; no reading or a
                    // strength below every bucket becomes 0.
                    if (it > 0) signalStrength else 0
                },
                cellularCarrier = carrier,
                isRoaming = isRoaming,
                signalQuality = signalQuality,
                berOrECNOorSNR = bERorECNOorSNR,
                bandOrFrequency = try {
                    // Takes the first value of a JSON int array such as "[3,7]"; a failed parse,
                    // null or an empty array gives Int.MAX_VALUE.
                    Gson().fromJson<IntArray>(
                        bandsOrFrequency, IntArrayTypeToken().type
                    )
                } catch (e: Exception) {
                    null
                }?.firstOrNull() ?: Int.MAX_VALUE,
                dropoutDuration = 0,
                wifiHashKey = locationData.hashKey,
                wifiSignalStrength = locationData.signalStrength
            )
        }
    }

    /**
     * recordsCount and dropoutDuration are mutated in place during merging and rounding, so
     * entries share state with the lists that hold them.
     */
    @Keep
    data class LocationSignalData(
        val time: Long,
        var recordsCount: Int = 1,
        val latitude: Double,
        val longitude: Double,
        val networkGen: NetworkGeneration,
        val cellularSignalStrength: Int,
        var cellularCarrier: String,
        val isRoaming: Boolean,
        val signalQuality: Int,
        val berOrECNOorSNR: Int,
        val bandOrFrequency: Int,
        var dropoutDuration: Long = 0L,
        val wifiHashKey: Int,
        val wifiSignalStrength: Int
    ) {
        fun isDifferentCellularConnection(locSignal: LocationSignalData): Boolean {
            return this.networkGen != locSignal.networkGen ||
                    this.cellularCarrier != locSignal.cellularCarrier ||
                    this.isRoaming != locSignal.isRoaming
        }

        /**
         * The distance from MiscUtils.distanceBetween is compared with the threshold, 50 by
         * default; only a greater distance counts as a move.
         */
        fun isDifferentLocation(locSignal: LocationSignalData, threshold: Int): Boolean {
            return MiscUtils.distanceBetween(
                this.latitude, this.longitude, locSignal.latitude, locSignal.longitude
            ) > threshold
        }

        fun isDifferentWifiConnection(locSignal: LocationSignalData): Boolean {
            return this.wifiHashKey != locSignal.wifiHashKey
        }
    }

    /**
     * Records more than 5000 ms away from the cell time are ignored, and the default network
     * signal is returned instead.
     */
    private fun findNearestLocation(locations: List<WifiRecord>, cellTime: Long): WifiRecord {
        val nearestLocation = locations.minByOrNull { abs(it.time - cellTime) }
        return if (nearestLocation != null &&
            abs(nearestLocation.time - cellTime) <= 5000L
        ) nearestLocation else SignalDefaults.defaultNetworkSignal
    }

    /**
     * This relies on readings being in time order, returning the latest one at or before the given
     * time.
     */
    private fun findRawAtTime(rawRecords: List<CellularSignalRaw>, time: Long) =
        rawRecords.lastOrNull { it.time <= time } ?: SignalDefaults.defaultCellularSignal

    private fun cellularLevelOf(
        signalRanges: Map<Int, Map<Int, Int>>,
        signalStrength: Int, networkGen: NetworkGeneration
    ): Int {
        return when {
            // Example with bucket values -90, -100, -110: a 4G strength of -95 fails bucket 1 and
            // passes bucket 2, giving level 2. A strength of -120 gives 0. Generations other than
            // 2G to 5G always give 4.
            signalStrength < NO_SIGNAL -> when (networkGen) {
                NetworkGeneration.SECOND_GEN, NetworkGeneration.THIRD_GEN -> signalRanges.getValue(2).let {
                    when {
                        signalStrength >= it.getValue(1) -> 1
                        signalStrength >= it.getValue(2) -> 2
                        signalStrength >= it.getValue(3) -> 3
                        else -> 0
                    }
                }
                NetworkGeneration.FOURTH_GEN, NetworkGeneration.FIFTH_GEN -> signalRanges.getValue(1).let {
                    when {
                        signalStrength >= it.getValue(1) -> 1
                        signalStrength >= it.getValue(2) -> 2
                        signalStrength >= it.getValue(3) -> 3
                        else -> 0
                    }
                }
                else -> 4
            }
            else -> 0
        }
    }

    /**
     * Sums the time the signal spent below threshold inside the slice. Example, slice 0 to 60000
     * with readings below at 10000, above at 30000 and below at 50000, and the previous reading
     * below: 20000 between readings, 10000 to the end, and 10000 from the start make 40000.
     */
    private fun computeDropoutDuration(
        records: List<CellularSignalRaw>, lastRecord: CellularSignalRaw,
        range: TimeWindow, cellularThresholds: Array<Int>
    ): Long = records.filter { it.time >= range.start && it.time < range.end }.let { list ->
        if (list.isNotEmpty()) {
            // The seed pairs the first reading with itself, so it adds 0; each later step charges
            // the gap to the earlier reading.
            list.fold(list[0] to 0L) { (prevData, dropoutDuration), data ->
                data to if (prevData.isBelowThreshold(cellularThresholds)) {
                    dropoutDuration + data.time - prevData.time
                } else {
                    dropoutDuration
                }
            }.let {
                val dropoutDuration = it.second
                if (it.first.isBelowThreshold(cellularThresholds)) {
                    dropoutDuration + range.end - it.first.time
                } else {
                    dropoutDuration
                }
            } + if (lastRecord != SignalDefaults.defaultCellularSignal && lastRecord.isBelowThreshold(cellularThresholds)) {
                list[0].time - range.start
            } else {
                0L
            }
        } else {
            if (lastRecord != SignalDefaults.defaultCellularSignal && lastRecord.isBelowThreshold(cellularThresholds)) {
                range.duration
            } else {
                0L
            }
        }
    }

    /**
     * Only 2G to 5G can fall below a threshold; other generations never count as dropout.
     */
    private fun CellularSignalRaw.isBelowThreshold(cellularThresholds: Array<Int>): Boolean {
        val networkType = ConnectionUtils.getNetworkGeneration(
            if (dataNetworkType != 0) dataNetworkType else voiceNetworkType,
            overrideNetworkType
        )

        return when (networkType) {
            NetworkGeneration.SECOND_GEN -> signalStrength < cellularThresholds[0]
            NetworkGeneration.THIRD_GEN -> signalStrength < cellularThresholds[1]
            NetworkGeneration.FOURTH_GEN -> signalStrength < cellularThresholds[2]
            NetworkGeneration.FIFTH_GEN -> signalStrength < cellularThresholds[3]
            else -> false
        }
    }

    @Keep
    data class LastValues(
        val time: Long?,
        val signalStrength: Int?,
        val carrier: String?,
        val dataNetworkType: Int?,
        val voiceNetworkType: Int?,
        val overrideNetworkType: Int?,
        val isRoaming: Boolean?,
        val signalQuality: Int?,
        val bERorECNOorSNR: Int?,
        val bandsOrFrequency: String?,
        val isConnected: Boolean?
    ) {
        /**
         * Null fields get zero or empty defaults. The band list defaults to "[0]", and
         * isConnected, when absent, is true only for a non-blank carrier.
         */
        fun toCellularSignalRaw(): CellularSignalRaw = CellularSignalRaw(
            time = time ?: 0L,
            signalStrength = signalStrength ?: 0,
            carrier = carrier ?: "",
            dataNetworkType = dataNetworkType ?: 0,
            voiceNetworkType = voiceNetworkType ?: 0,
            overrideNetworkType = overrideNetworkType ?: 0,
            isRoaming = isRoaming ?: false,
            isConnected = isConnected ?: !carrier.isNullOrBlank(),
            signalQuality = signalQuality ?: 0,
            bERorECNOorSNR = bERorECNOorSNR ?: 0,
            bandsOrFrequency = bandsOrFrequency ?: "[${0}]",
        )
    }

    /**
     * Milliseconds past the last whole minute, used to pick which dropouts round up.
     */
    private fun Long.remainderOfMinute(): Long = this % ONE_MINUTE

    /**
     * Like cellularLevelOf but uses range type 0 for every Wi-Fi strength.
     */
    private fun wifiLevelOf(signalRanges: Map<Int, Map<Int, Int>>, signalStrength: Int): Int {
        return when {
            signalStrength < NO_SIGNAL -> {
                signalRanges.getValue(0).let {
                    when {
                        signalStrength >= it.getValue(1) -> 1
                        signalStrength >= it.getValue(2) -> 2
                        signalStrength >= it.getValue(3) -> 3
                        else -> 0
                    }
                }
            }

            else -> 0
        }
    }

    private fun isDifferentFrom(
        newLocSignal: LocationSignalData,
        lastLocSignal: LocationSignalData,
        distanceThreshold: Int
    ): Boolean {
        return !newLocSignal.isSameSignal(lastLocSignal, distanceThreshold)
    }

    /**
     * Two entries match only if they are within the distance threshold, share generation, carrier,
     * roaming and Wi-Fi hash, and fall in the same cellular and Wi-Fi levels; raw strength
     * differences within one level are ignored.
     */
    private fun LocationSignalData.isSameSignal(LocSignal: LocationSignalData, distanceThreshold: Int): Boolean {
        return !this.isDifferentLocation(LocSignal, distanceThreshold) &&
                !this.isDifferentCellularConnection(LocSignal) &&
                !this.isDifferentWifiConnection(LocSignal) &&
                cellularLevelOf(
                    signalRanges,
                    this.cellularSignalStrength,
                    this.networkGen
                ) ==
                cellularLevelOf(
                    signalRanges,
                    LocSignal.cellularSignalStrength,
                    LocSignal.networkGen
                ) &&
                wifiLevelOf(signalRanges, this.wifiSignalStrength) ==
                wifiLevelOf(signalRanges, LocSignal.wifiSignalStrength)
    }

    /**
     * Math.rint rounds halves to even: 90 s becomes 2 minutes, but 150 s becomes 2, not 3.
     */
    private fun Long.toMinutes(): Long = Math.rint(this.toDouble() / ONE_MINUTE).toLong()
}
