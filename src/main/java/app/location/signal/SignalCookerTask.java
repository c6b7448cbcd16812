/*
 * Turns raw location, cellular and Wi-Fi samples for a time range into location-signal records and
 * appends them to a cooked-data message. The constructor parses JSON settings for range types and
 * dropout thresholds, with fallbacks to SignalDefaults, and restores the carried cellular sample
 * from CookerStateStore. prepare writes that sample back under the same key. cook reads the
 * window's rows and picks a representative sample for each sub-window, trying GPS, then Wi-Fi,
 * then cellular; it measures below-threshold cellular time, folds similar neighbouring records
 * together and converts dropout to whole minutes. The static helpers resolve network generation,
 * signal levels and nearest samples for both cook and buildCookedData, and lastCellularSignal
 * carries state from one cook call to the next.
 */
package app.location.signal;

import app.adminmode.MultiActionLambda;

import app.telmetia.LocationRaw;
import app.telmetia.LocationRawDao;
import app.telmetia.WifiSignalRaw;

import app.battery.FtpFilterPredicate;

import app.database.migrations.ViewUtilsBase;

import app.settings.store.CookerStateStore;

import app.telemetry.CookedDataMessage;

import app.ui.DropoutPredicate;

import C2.n_2;

import L4.F_2;
import L4.G_2;
import L4.q_2;
import L4.s_2;
import L4.y_2;

import Z4.k;

import a2.v_2;
import a2.x_2;

import android.database.Cursor;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.NoSuchElementException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.reflect.KProperty;

import net.quaritor.talrovex.cookers.LocationSignalCooker;
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase_Impl;
import net.quaritor.talrovex.datastore.raw.CellularSignalRaw;
import net.quaritor.talrovex.messenger.handlers.SignalRanges;
import net.quaritor.talrovex.messenger.handlers.SignalTypes;
import net.quaritor.talrovex.utils.AppHelper;
import net.quaritor.talrovex.utils.NetworkGeneration;
import net.quaritor.talrovex.utils.TimeRange;

import o3.a_2;

/**
 * Cooker that merges location fixes with the nearest cellular and Wi-Fi signal samples into
 * {@code LocationSignalData} records, one per sub-window of each time range, and tracks how long
 * the cellular signal stayed below the dropout thresholds.
 */
public final class SignalCookerTask extends DataCooker {

    /**
     * Per-generation dropout limits: isBelowThreshold compares a strength against index 0 to 3,
     * chosen by generation ordinal 1 to 4, so indexes up to 3 are read.
     */
    public final Integer[] dropoutThresholds;

    /**
     * Defaults to 50 when null; handed to isDifferentLocation each time two records are compared
     * for sameness.
     */
    public final int locationThreshold;

    /**
     * Defaults to 4 when null; cook divides range.duration by it to get the sub-window length.
     */
    public final int splitCount;

    /**
     * Range type id mapped to a map from bucket id to that bucket's valueFrom; key 0 feeds
     * getWifiSignalLevel and keys 1 and 2 feed getCellularSignalLevel.
     */
    public final LinkedHashMap signalRanges;

    /**
     * Cellular sample kept between cook calls so a window has a signal in force before its first
     * fresh sample; prepare persists it.
     */
    public CellularSignalRaw lastCellularSignal;

    public SignalCookerTask(Integer locationThreshold, Integer splitCount, String signalTypesJson, String thresholdsJson) {
        // 1. Initialize basic parameters
        this.locationThreshold = locationThreshold != null ? locationThreshold.intValue() : 50;
        this.splitCount = splitCount != null ? splitCount.intValue() : 4;

        List<SignalTypes> signalTypes = null;
        try {
            // A parse failure is swallowed and leaves signalTypes null, which selects the whole
            // default list below.
            signalTypes = new Gson().fromJson(signalTypesJson, new SignalTypesToken().getType());
        } catch (Exception ignored) { }

        // Configured types are completed with the default range types 0, 1 and 2
        List<SignalTypes> types;
        if (signalTypes != null) {
            ArrayList<SignalTypes> mutableTypes = q_2.Y0(signalTypes);
            types = mutableTypes;
            // Each id is copied from SignalDefaults only when the configured list lacks it, so
            // configured ranges take precedence; if the defaults lack it too, the
            // NoSuchElementException escapes the constructor.
            ensureSignalType(0, mutableTypes);
            ensureSignalType(1, mutableTypes);
            ensureSignalType(2, mutableTypes);
        } else {
            types = SignalDefaults.signalTypes;
        }

        int capacity = G_2.N(s_2.i0(types));
        LinkedHashMap<Integer, Map<Integer, Integer>> rangeMap = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
        for (SignalTypes type : types) {
            Iterable<SignalRanges> ranges = type.getValue();
            int subCapacity = G_2.N(s_2.i0(ranges));
            LinkedHashMap<Integer, Integer> subMap = new LinkedHashMap<>(subCapacity < 16 ? 16 : subCapacity);
            for (SignalRanges range : ranges) {
                // A repeated bucket id keeps the last valueFrom because put overwrites; a repeated
                // range type id at the outer put behaves the same way.
                subMap.put(range.getBucketId(), range.getValueFrom());
            }
            rangeMap.put(type.getRangeTypeId(), subMap);
        }
        this.signalRanges = rangeMap;

        Integer[] configThresholds = null;
        if (thresholdsJson != null) {
            try {
                configThresholds = new Gson().fromJson(thresholdsJson, new ThresholdsToken().getType());
            } catch (Exception ignored) { }
        }
        if (configThresholds == null) {
            // Absent or unparsable thresholds JSON falls back to the default array.
            configThresholds = SignalDefaults.defaultThresholds;
        }
        this.dropoutThresholds = configThresholds;

        KProperty kProperty = CookerStateStore.PROPERTIES[22];
        // Same store key that prepare writes; unparsable JSON or a null conversion leaves the
        // default cellular signal in place.
        String json = CookerStateStore.cookStatus.getValue(kProperty);
        CellularSignalRaw restored = null;
        if (json != null) {
            LocationSignalCooker.LastValues lastValues = null;
            try {
                lastValues = new Gson().fromJson(json, new LastValuesToken().getType());
            } catch (Exception ignored) { }
            if (lastValues != null) {
                restored = lastValues.toCellularSignalRaw();
            }
        }
        this.lastCellularSignal = restored != null ? restored : SignalDefaults.defaultCellularSignal;
    }

    @Override
    public final Object prepare(Continuation<? super Unit> continuation) {
        String jsonString = AppHelper.toJson2(this.lastCellularSignal);
        KProperty kProperty = CookerStateStore.PROPERTIES[22];
        // Stores the carried sample so that a later constructor can restore it.
        CookerStateStore.cookStatus.setValue(kProperty, jsonString);
        return Unit.INSTANCE;
    }

    @Override
    public final Unit cook(TimeRange range, CookedDataMessage message) {
        LocationRawDao locationDao = ViewUtilsBase.getDatabase().locationRawDao();
        long gpsStartTime = range.startTime;
        // Half-open window: the start time is included and the end time excluded, the same bounds
        // that every sub-window filter below applies.
        x_2 query = x_2.h(2, "SELECT * FROM LocationRaw WHERE time >= ? AND time < ? ORDER BY time");
        query.m(gpsStartTime, 1);
        long gpsEndTime = range.endTime;
        query.m(gpsEndTime, 2);
        v_2 database = (TalroVexRoomDatabase_Impl) locationDao.db;
        database.b();
        Cursor cursor = database.l(query);
        ArrayList<LocationRaw> gpsLocations;
        try {
            int timeIndex = n_2.x(cursor, "time");
            int providerIndex = n_2.x(cursor, "provider");
            int latIndex = n_2.x(cursor, "lat");
            int lonIndex = n_2.x(cursor, "lon");
            int accuracyIndex = n_2.x(cursor, "accuracy");
            gpsLocations = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                long time = cursor.getLong(timeIndex);
                String provider = cursor.getString(providerIndex);
                double lat = cursor.getDouble(latIndex);
                double lon = cursor.getDouble(lonIndex);
                float accuracy = cursor.getFloat(accuracyIndex);
                gpsLocations.add(new LocationRaw(time, provider, lat, lon, accuracy));
            }
        } finally {
            // Closing in finally releases the cursor even when a column lookup or a read throws.
            cursor.close();
            query.i();
        }

        // With no fixes in the window, the window start stands in for the first fix time.
        long firstGpsTime = gpsLocations.isEmpty() ? gpsStartTime : gpsLocations.get(0).time;
        long carryOverCutoff = gpsStartTime - range.duration;

        // 2. Filter the cached cellular signal so only signals close to the current window are used
        List initialCellular;
        // The cached sample is kept only if it lies within one range length before the window and
        // ahead of the first fix. For example, a start of 1,000,000 and a duration of 900,000 give
        // a cutoff of 100,000, so a sample at 950,000 survives when the first fix comes after it.
        // Otherwise the field is reset to the default.
        if (lastCellularSignal.getTime() >= carryOverCutoff && lastCellularSignal.getTime() < firstGpsTime) {
            initialCellular = a_2.L(lastCellularSignal);
        } else {
            lastCellularSignal = SignalDefaults.defaultCellularSignal;
            initialCellular = y_2.b;
        }

        // 3. Fetch fresh network signals from DB based on the current window
        List<CellularSignalRaw> cellularFromDb = ViewUtilsBase.getDatabase().cellularSignalRawDao().getCellularSignals(gpsStartTime, gpsEndTime);
        // The carried sample goes ahead of the database rows; the reverse scans return the last
        // match in list order, which is the latest one only while the list runs ascending by time.
        ArrayList<CellularSignalRaw> cellularSignals = q_2.M0(initialCellular, cellularFromDb);

        ArrayList<WifiSignalRaw> wifiSignals = ViewUtilsBase.getDatabase().wifiSignalRawDao().getWifiSignals(gpsStartTime, gpsEndTime);

        List<LocationSignalCooker.LocationSignalData> finalDataList = new ArrayList<>();
        // Integer division, e.g. 900,000 ms over 4 parts gives 225,000 ms; a splitCount of 0
        // throws ArithmeticException here.
        long subWindowDuration = range.duration / ((long) this.splitCount);

        // Starts as the shared placeholder, so the first sub-window compares against it and empty
        // sub-windows can tell that no bucket has been built yet.
        LocationSignalCooker.LocationSignalData previousBucket = SignalDefaults.defaultLocationData;
        // Dropout from empty sub-windows before the first built bucket is held for that bucket.
        long pendingDropout = 0L;

        // 4. Iterate through sub-windows to build signal buckets
        for (TimeRange subRange : range.split(subWindowDuration, false)) {
            LocationSignalCooker.LocationSignalData bucket = null;

            // Attempt to build bucket based on GPS location
            List<LocationRaw> subGpsList = new ArrayList<>();
            for (LocationRaw gps : gpsLocations) {
                if (gps.time >= subRange.startTime && gps.time < subRange.endTime) {
                    subGpsList.add(gps);
                }
            }

            // Fixes are walked in order until one yields a record that differs from
            // previousBucket. If every fix matches, the earliest fix is used, so a changed state
            // is preferred whenever the sub-window has one.
            if (!subGpsList.isEmpty()) {
                Iterator<LocationRaw> gpsIterator = subGpsList.iterator();
                // Stop iterating GPS points if we found a significant change from the last bucket
                do {
                    if (!gpsIterator.hasNext()) {
                        // No point differs from the last bucket: use the first one
                        LocationRaw first = subGpsList.get(0);
                        bucket = buildCookedData(first.time, first, findLatestSignalBefore(cellularSignals, first.time), findNearestWifiSignal(wifiSignals, first.time));
                        break;
                    }
                    LocationRaw gps = gpsIterator.next();
                    CellularSignalRaw cellular = findLatestSignalBefore(cellularSignals, gps.time);
                    WifiSignalRaw wifi = findNearestWifiSignal(wifiSignals, gps.time);

                    bucket = buildCookedData(gps.time, gps, cellular, wifi);
                } while (isSameSignalBucket(bucket, previousBucket, this.locationThreshold));
            } else {
                bucket = null;
            }

            // 5. Fallback logic: If no GPS, look for Wi-Fi signals without location
            if (bucket == null) {
                List<WifiSignalRaw> subWifiList = new ArrayList<>();
                for (WifiSignalRaw wifi : wifiSignals) {
                    if (wifi.time >= subRange.startTime && wifi.time < subRange.endTime) {
                        subWifiList.add(wifi);
                    }
                }

                if (!subWifiList.isEmpty()) {
                    Iterator<WifiSignalRaw> wifiIterator = subWifiList.iterator();
                    do {
                        if (!wifiIterator.hasNext()) {
                            WifiSignalRaw first = subWifiList.get(0);
                            // Wi-Fi-only records carry the default location, paired with the
                            // latest cellular sample at or before the Wi-Fi time.
                            bucket = buildCookedData(first.time, SignalDefaults.defaultLocation, findLatestSignalBefore(cellularSignals, first.time), first);
                            break;
                        }
                        WifiSignalRaw wifi = wifiIterator.next();
                        bucket = buildCookedData(wifi.time, SignalDefaults.defaultLocation, findLatestSignalBefore(cellularSignals, wifi.time), wifi);
                    } while (isSameSignalBucket(bucket, previousBucket, this.locationThreshold));
                } else {
                    bucket = null;
                }

                // 6. Final fallback: If no Wi-Fi, look for Cellular signals only
                if (bucket == null) {
                    List<CellularSignalRaw> subCellularList = new ArrayList<>();
                    for (CellularSignalRaw cellular : cellularSignals) {
                        if (cellular.getTime() >= subRange.startTime && cellular.getTime() < subRange.endTime) {
                            subCellularList.add(cellular);
                        }
                    }
                    if (!subCellularList.isEmpty()) {
                        Iterator<CellularSignalRaw> cellularIterator = subCellularList.iterator();
                        do {
                            if (!cellularIterator.hasNext()) {
                                CellularSignalRaw first = subCellularList.get(0);
                                // Cellular-only records carry both the default location and the
                                // default Wi-Fi signal.
                                bucket = buildCookedData(first.getTime(), SignalDefaults.defaultLocation, first, SignalDefaults.defaultNetworkSignal);
                                break;
                            }
                            CellularSignalRaw cellular = cellularIterator.next();
                            bucket = buildCookedData(cellular.getTime(), SignalDefaults.defaultLocation, cellular, SignalDefaults.defaultNetworkSignal);
                        } while (isSameSignalBucket(bucket, previousBucket, this.locationThreshold));
                    } else {
                        bucket = null;
                    }
                    if (bucket == null) {
                        bucket = null;
                    }
                }
            }

            // 7. Calculate Dropout Duration and add to final list
            // Last cellular signal received before this sub-window started
            CellularSignalRaw lastCell = null;
            // Unlike findLatestSignalBefore this excludes a sample at exactly startTime; such a
            // sample is counted in cellInWindow instead.
            ListIterator<CellularSignalRaw> reversedIt = cellularSignals.listIterator(cellularSignals.size());
            while (reversedIt.hasPrevious()) {
                CellularSignalRaw candidate = reversedIt.previous();
                if (candidate.getTime() < subRange.startTime) {
                    lastCell = candidate;
                    break;
                }
            }
            if (lastCell == null) {
                lastCell = SignalDefaults.defaultCellularSignal;
            }

            List<CellularSignalRaw> cellInWindow = new ArrayList<>();
            for (CellularSignalRaw cellular : cellularSignals) {
                if (subRange.startTime <= cellular.getTime() && cellular.getTime() < subRange.endTime) {
                    cellInWindow.add(cellular);
                }
            }

            // Trace for a 0 to 225,000 sub-window, with a below-threshold sample before it, a
            // below sample at 60,000 and a good one at 150,000: 60,000 from the start, 0 when the
            // loop pairs the first sample with itself, 90,000 for the gap and nothing for the
            // tail, giving 150,000.
            long totalDropout = 0L;
            if (cellInWindow.isEmpty()) {
                // A sub-window with no samples takes the prior sample's state for its whole
                // length.
                if (!k.a(lastCell, SignalDefaults.defaultCellularSignal) && isBelowThreshold(lastCell, this.dropoutThresholds)) {
                    totalDropout = subRange.duration;
                }
            } else {
                CellularSignalRaw previousCell = cellInWindow.get(0);
                if (!k.a(lastCell, SignalDefaults.defaultCellularSignal) && isBelowThreshold(lastCell, this.dropoutThresholds)) {
                    totalDropout = previousCell.getTime() - subRange.startTime;
                }

                // Each gap counts when the earlier sample of the pair is below threshold; the
                // first pass pairs the first sample with itself and adds 0.
                for (CellularSignalRaw currentCell : cellInWindow) {
                    if (isBelowThreshold(previousCell, this.dropoutThresholds)) {
                        totalDropout += currentCell.getTime() - previousCell.getTime();
                    }
                    previousCell = currentCell;
                }

                if (isBelowThreshold(previousCell, this.dropoutThresholds)) {
                    totalDropout += subRange.endTime - previousCell.getTime();
                }
            }
            // pendingDropout is added once and then cleared, so dropout from leading empty
            // sub-windows lands on the first real bucket.
            if (bucket != null) {
                finalDataList.add(bucket);
                bucket.setDropoutDuration(totalDropout + pendingDropout);
                pendingDropout = 0L;
                previousBucket = bucket;
            } else {
                // An empty sub-window adds its dropout to the last built bucket, or holds it for
                // the next bucket when none has been built yet.
                if (previousBucket != SignalDefaults.defaultLocationData) {
                    previousBucket.setDropoutDuration(previousBucket.getDropoutDuration() + totalDropout);
                } else {
                    pendingDropout += totalDropout;
                }
                // The same placeholder instance is added for every empty sub-window, so any change
                // made to it affects all of those entries.
                finalDataList.add(SignalDefaults.defaultLocationData);
            }
        }

        // 8. Post-process: Merge similar buckets and ensure duration limits are not exceeded
        if (!finalDataList.isEmpty()) {
            // Each entry is compared with the one just before it. On a match, the earlier entry's
            // record count and dropout are added into the later one, but only while the earlier
            // count is under 4. For five matching entries holding 1 each, the counts roll forward
            // as 2, 3 and 4, and the fifth stays at 1.
            LocationSignalCooker.LocationSignalData mergeTarget = SignalDefaults.defaultLocationData;
            for (LocationSignalCooker.LocationSignalData bucket : finalDataList) {
                if (isSameSignalBucket(bucket, mergeTarget, this.locationThreshold) && mergeTarget.getRecordsCount() < 4) {
                    bucket.setRecordsCount(bucket.getRecordsCount() + mergeTarget.getRecordsCount());
                    bucket.setDropoutDuration(bucket.getDropoutDuration() + mergeTarget.getDropoutDuration());
                    mergeTarget.setRecordsCount(0);
                }
                mergeTarget = bucket;
            }

            finalDataList.removeIf(new FtpFilterPredicate(new MultiActionLambda(20), 5));

            // Check if total dropout duration exceeds the actual time range length (due to rounding)
            long accumulatedDropout = 0L;
            for (LocationSignalCooker.LocationSignalData bucket : finalDataList) {
                // Rounding each record separately can push the sum past the range's own rounded
                // length. For example, four records of 225,000 ms (3.75 min) each round to 4,
                // giving 16 minutes against a 15 minute range, one minute too many.
                accumulatedDropout += (long) Math.rint(((double) bucket.getDropoutDuration()) / 60000.0d);
            }

            int extraMinutes = (int) (accumulatedDropout - ((long) Math.rint(((double) range.duration) / 60000.0d)));
            if (extraMinutes > 0) {
                List<LocationSignalCooker.LocationSignalData> candidates = new ArrayList<>();
                for (LocationSignalCooker.LocationSignalData bucket : finalDataList) {
                    // Only records with a leftover of at least half a minute could have rounded
                    // up; taking 30,000 ms off one of them, e.g. 225,000 down to 195,000, makes it
                    // round to 3.
                    if (bucket.getDropoutDuration() % 60000 >= 30000L) {
                        candidates.add(bucket);
                    }
                }
                // Take half a minute off as many sorted candidates as there are extra minutes
                List<LocationSignalCooker.LocationSignalData> toTrim = q_2.U0(extraMinutes, q_2.T0(candidates, new DropoutPredicate(this, 3)));
                for (LocationSignalCooker.LocationSignalData bucket : toTrim) {
                    bucket.setDropoutDuration(bucket.getDropoutDuration() - 30000L);
                }
            }

            // Convert dropout duration from milliseconds to minutes for the final message
            for (LocationSignalCooker.LocationSignalData bucket : finalDataList) {
                // From here dropoutDuration holds whole minutes rather than milliseconds;
                // Math.rint sends exact halves to the even neighbour.
                bucket.setDropoutDuration((long) Math.rint(((double) bucket.getDropoutDuration()) / 60000.0d));
            }
            message.locationList.addAll(finalDataList);
        }

        LocationSignalCooker.LocationSignalData defaultBucket = SignalDefaults.defaultLocationData;
        // The placeholder is one shared instance that merging may have changed, so it is zeroed
        // before the next cook reuses it.
        defaultBucket.setRecordsCount(0);
        defaultBucket.setDropoutDuration(0L);

        CellularSignalRaw lastReportedCell = (CellularSignalRaw) q_2.G0(cellularSignals);
        if (lastReportedCell == null) {
            lastReportedCell = SignalDefaults.defaultCellularSignal;
        }
        // The value q_2.G0 gives for the merged list, or the default when that is null, is checked
        // against the next window's cutoff and is what prepare persists.
        lastCellularSignal = lastReportedCell;

        return Unit.INSTANCE;
    }

    /**
     * The generation comes from the data network type, or from the voice type when the data type
     * is 0; the same resolution feeds both the stored generation and the level lookup.
     */
    public final LocationSignalCooker.LocationSignalData buildCookedData(long time, LocationRaw location, CellularSignalRaw cellular, WifiSignalRaw wifi) {
        double lat = location.lat;
        int networkType = cellular.getDataNetworkType() != 0 ? cellular.getDataNetworkType() : cellular.getVoiceNetworkType();
        int overrideNetworkType = cellular.getOverrideNetworkType();
        // Telephony network types grouped by generation; LTE with override 2, 3 or 5 counts as 5G
        NetworkGeneration generation;
        // Only override values 3 and 5 lift type 13 to FIFTH_GEN; any type not listed maps to
        // UNKNOWN.
        switch (networkType) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
            case 16:
                generation = NetworkGeneration.SECOND_GEN;
                break;
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
            case 17:
                generation = NetworkGeneration.THIRD_GEN;
                break;
            case 13:
                generation = overrideNetworkType != 3 && overrideNetworkType != 5
                        ? NetworkGeneration.FOURTH_GEN : NetworkGeneration.FIFTH_GEN;
                break;
            case 18:
                generation = NetworkGeneration.IWLAN;
                break;
            case 20:
                generation = NetworkGeneration.FIFTH_GEN;
                break;
            default:
                generation = NetworkGeneration.UNKNOWN;
                break;
        }
        LinkedHashMap rangeMap = this.signalRanges;
        int cellularStrength = cellular.getSignalStrength();
        int levelNetworkType = cellular.getDataNetworkType() != 0 ? cellular.getDataNetworkType() : cellular.getVoiceNetworkType();
        int levelOverrideNetworkType = cellular.getOverrideNetworkType();
        NetworkGeneration levelGeneration;
        switch (levelNetworkType) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
            case 16:
                levelGeneration = NetworkGeneration.SECOND_GEN;
                break;
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
            case 17:
                levelGeneration = NetworkGeneration.THIRD_GEN;
                break;
            case 13:
                levelGeneration = levelOverrideNetworkType != 3 && levelOverrideNetworkType != 5
                        ? NetworkGeneration.FOURTH_GEN : NetworkGeneration.FIFTH_GEN;
                break;
            case 18:
                levelGeneration = NetworkGeneration.IWLAN;
                break;
            case 20:
                levelGeneration = NetworkGeneration.FIFTH_GEN;
                break;
            default:
                levelGeneration = NetworkGeneration.UNKNOWN;
                break;
        }
        int cellularSignalLevel = getCellularSignalLevel(rangeMap, cellularStrength, levelGeneration);
        // Level 0 means no usable reading, so the stored strength becomes 0, for instance when the
        // strength is -1 or falls below every range value.
        int signalStrength = cellularSignalLevel == 0 ? 0 : cellular.getSignalStrength();
        String carrier = cellular.getCarrier();
        boolean isRoaming = cellular.isRoaming();
        int signalQuality = cellular.getSignalQuality();
        int berOrECNOorSNR = cellular.getBERorECNOorSNR();
        String bandsOrFrequency = cellular.getBandsOrFrequency();
        int[] bandOrFrequency = null;
        try {
            bandOrFrequency = new Gson().fromJson(bandsOrFrequency, new BandsToken().getType());
        } catch (Exception ignored) { }
        // A parse failure, null or an empty array gives Integer.MAX_VALUE; otherwise only the
        // first band or frequency is kept.
        Integer num = bandOrFrequency != null ? (bandOrFrequency.length == 0 ? null : Integer.valueOf(bandOrFrequency[0])) : null;
        int intValue = num != null ? num.intValue() : Integer.MAX_VALUE;
        int hashKey = wifi.getHashKey();
        // The trailing 2 and null are the default-argument mask and marker
        LocationSignalCooker.LocationSignalData data = new LocationSignalCooker.LocationSignalData(time, 0, lat, location.lon, generation, signalStrength, carrier, isRoaming, signalQuality, berOrECNOorSNR, intValue, 0L, hashKey, wifi.signalStrength, 2, null);
        return data;
    }

    /**
     * Records count as the same when location, cellular connection and Wi-Fi connection all match
     * and both signal levels fall in the same bucket, so strengths of -90 and -92 in one bucket
     * still count as the same.
     */
    public final boolean isSameSignalBucket(LocationSignalCooker.LocationSignalData currentData, LocationSignalCooker.LocationSignalData referenceData, int locationThreshold) {
        if (currentData.isDifferentLocation(referenceData, locationThreshold) || currentData.isDifferentCellularConnection(referenceData) || currentData.isDifferentWifiConnection(referenceData)) {
            return false;
        }
        return getCellularSignalLevel(this.signalRanges, currentData.getCellularSignalStrength(), currentData.getNetworkGen()) == getCellularSignalLevel(this.signalRanges, referenceData.getCellularSignalStrength(), referenceData.getNetworkGen()) && getWifiSignalLevel(this.signalRanges, currentData.getWifiSignalStrength()) == getWifiSignalLevel(this.signalRanges, referenceData.getWifiSignalStrength());
    }

    /**
     * Network type resolution matches buildCookedData. Ordinals 1 to 4 compare strictly against
     * thresholds[0] to thresholds[3], so a strength equal to its threshold is not below it. Any
     * other ordinal returns false and never adds dropout.
     */
    public static boolean isBelowThreshold(CellularSignalRaw signal, Integer[] thresholds) {
        int networkType = signal.getDataNetworkType() != 0 ? signal.getDataNetworkType() : signal.getVoiceNetworkType();
        int overrideNetworkType = signal.getOverrideNetworkType();
        NetworkGeneration generation;
        switch (networkType) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
            case 16:
                generation = NetworkGeneration.SECOND_GEN;
                break;
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
            case 17:
                generation = NetworkGeneration.THIRD_GEN;
                break;
            case 13:
                generation = overrideNetworkType != 3 && overrideNetworkType != 5
                        ? NetworkGeneration.FOURTH_GEN : NetworkGeneration.FIFTH_GEN;
                break;
            case 18:
                generation = NetworkGeneration.IWLAN;
                break;
            case 20:
                generation = NetworkGeneration.FIFTH_GEN;
                break;
            default:
                generation = NetworkGeneration.UNKNOWN;
                break;
        }
        int ordinal = generation.ordinal();
        if (ordinal != 1) {
            if (ordinal != 2) {
                if (ordinal == 3) {
                    return signal.getSignalStrength() < thresholds[2].intValue();
                }
                return ordinal == 4 && signal.getSignalStrength() < thresholds[3].intValue();
            }
            return signal.getSignalStrength() < thresholds[1].intValue();
        } else {
            return signal.getSignalStrength() < thresholds[0].intValue();
        }
    }

    /**
     * Appends the default entry for rangeTypeId only when the list has none with that id, leaving
     * an existing entry untouched; it throws NoSuchElementException when the defaults lack the id
     * as well.
     */
    public static void ensureSignalType(int rangeTypeId, ArrayList list) {
        Object found = null;
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            if (((SignalTypes) next).getRangeTypeId() == rangeTypeId) {
                found = next;
                break;
            }
        }
        if (found == null) {
            Iterator it2 = SignalDefaults.signalTypes.iterator();
            while (it2.hasNext()) {
                Object next = it2.next();
                if (((SignalTypes) next).getRangeTypeId() == rangeTypeId) {
                    list.add(next);
                    return;
                }
            }
            throw new NoSuchElementException("Collection contains no element matching the predicate.");
        }
    }

    /**
     * Keeps the smallest absolute time distance; on a tie the earlier element in list order wins,
     * because only a strictly smaller distance replaces it. An empty list gives the default
     * signal.
     */
    public static WifiSignalRaw findNearestWifiSignal(ArrayList list, long time) {
        Iterator it = list.iterator();
        Object nearest;
        if (!it.hasNext()) {
            nearest = null;
        } else {
            nearest = it.next();
            if (it.hasNext()) {
                long minDistance = Math.abs(((WifiSignalRaw) nearest).time - time);
                do {
                    Object candidate = it.next();
                    long distance = Math.abs(((WifiSignalRaw) candidate).time - time);
                    if (minDistance > distance) {
                        nearest = candidate;
                        minDistance = distance;
                    }
                } while (it.hasNext());
            }
        }
        WifiSignalRaw closestWifi = (WifiSignalRaw) nearest;
        // Only a signal within 5 seconds of the given time counts
        if (closestWifi != null && Math.abs(closestWifi.time - time) <= 5000L) {
            return closestWifi;
        }
        return SignalDefaults.defaultNetworkSignal;
    }

    /**
     * Inclusive: a sample stamped exactly at time qualifies. The default is returned when every
     * sample is later or the list is empty.
     */
    public static CellularSignalRaw findLatestSignalBefore(ArrayList list, long time) {
        ListIterator reversedIt = list.listIterator(list.size());
        while (reversedIt.hasPrevious()) {
            CellularSignalRaw signal = (CellularSignalRaw) reversedIt.previous();
            if (signal.getTime() <= time) {
                return signal;
            }
        }
        return SignalDefaults.defaultCellularSignal;
    }

    /**
     * Strength at or above -1 is level 0 for every generation. Ordinals 1 and 2 use range key 2,
     * ordinals 3 and 4 use key 1, and other ordinals give 4. If F_2.R yields -85, -95 and -105 for
     * keys 1 to 3, then -80 gives 1, -90 gives 2, -100 gives 3 and -110 gives 0.
     */
    public static int getCellularSignalLevel(LinkedHashMap map, int strength, NetworkGeneration generation) {
        if (strength < -1) {
            int ordinal = generation.ordinal();
            if (ordinal != 1 && ordinal != 2) {
                if (ordinal != 3 && ordinal != 4) {
                    return 4;
                }
                Map ranges = (Map) F_2.R(1, map);
                if (strength < ((Number) F_2.R(1, ranges)).intValue()) {
                    if (strength >= ((Number) F_2.R(2, ranges)).intValue()) {
                        return 2;
                    }
                    if (strength >= ((Number) F_2.R(3, ranges)).intValue()) {
                        return 3;
                    }
                    return 0;
                }
            } else {
                Map ranges = (Map) F_2.R(2, map);
                if (strength < ((Number) F_2.R(1, ranges)).intValue()) {
                    if (strength >= ((Number) F_2.R(2, ranges)).intValue()) {
                        return 2;
                    }
                    if (strength >= ((Number) F_2.R(3, ranges)).intValue()) {
                        return 3;
                    }
                    return 0;
                }
            }
            return 1;
        }
        return 0;
    }

    /**
     * Same ladder against range key 0 with no generation split; strengths at or above -1, or below
     * the third value, give 0.
     */
    public static int getWifiSignalLevel(LinkedHashMap map, int strength) {
        if (strength < -1) {
            Map ranges = (Map) F_2.R(0, map);
            if (strength >= ((Number) F_2.R(1, ranges)).intValue()) {
                return 1;
            }
            if (strength >= ((Number) F_2.R(2, ranges)).intValue()) {
                return 2;
            }
            if (strength >= ((Number) F_2.R(3, ranges)).intValue()) {
                return 3;
            }
        }
        return 0;
    }
}
