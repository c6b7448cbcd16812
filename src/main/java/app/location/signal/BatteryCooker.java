/*
 * Turns the battery rows stored for a time range into summary records and appends them to the
 * CookedDataMessage; kind chooses which rows are read. For kind 0 it reads MabsBatteryRaw rows
 * with time in [start, end) and emits one MabsBatteryData per row, tagged with the number of
 * type-15 usage events since the previous row. For any other kind it reads SmartBatteryRaw rows
 * and groups them by battery id in first-seen order. For each group it may add the last row stored
 * before the range, then emits one SmartBatteryData from the charge deltas between consecutive
 * rows and from capacity, cycle, charge and health figures. Every query's cursor is closed in a
 * finally block before its rows are used.
 */
package app.location.signal;

import K4.n_2;
import K4.u_2;

import a2.v_2;
import a2.x_2;

import android.database.Cursor;

import app.adminmode.MultiActionLambda;
import app.telmetia.MabsBatteryRaw;
import app.telmetia.PendingConfigDao;
import app.telmetia.SmartDaoHolder;
import app.cache.cleanup.UsageEvent;
import app.cache.cleanup.UsageStatsReader;
import app.device.ui.ItemComparator;
import app.telemetry.CookedDataMessage;
import app.ui.lazy.SharingActions;

import V4.SortingSequence;

import d3.LoggerHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import net.quaritor.talrovex.cookers.MabsCooker$MabsBatteryData;
import net.quaritor.talrovex.cookers.SmartBatteryCooker$SmartBatteryData;
import net.quaritor.talrovex.datastore.raw.SmartBatteryRaw;
import net.quaritor.talrovex.utils.TimeRange;

import o3.BaseEvaluator;

import s2.ComposeHelper;

/**
 * EN: Aggregates smart and mABS battery telemetry.
 * RU: Агрегирует телеметрию смарт- и mABS-батарей.
 */
public final class BatteryCooker extends DataCooker {

    /**
     * Lazily obtained data access; cook casts getValue() to SmartDaoHolder for kind 0 and to
     * PendingConfigDao otherwise, and runs its queries on the database field of either.
     */
    public final n_2 dao;

    // 0 — записи mABS-батарей, иначе записи смарт-батарей
    public final int kind;

    /**
     * Only kind 1 gets the SharingActions(15) provider; 0 and every other value fall to the
     * SharingActions(14) one, while cook routes only kind 0 to the mABS branch.
     */
    public BatteryCooker(int kind) {
        super();
        this.kind = kind;
        switch (kind) {
            case 1:
                this.dao = ComposeHelper.lazy(new SharingActions(15));
                return;
            default:
                this.dao = ComposeHelper.lazy(new SharingActions(14));
                return;
        }
    }

    /**
     * EN: Converts raw battery records into cooked per-range metrics.
     * RU: Преобразует сырые записи батареи в агрегированные значения для диапазона.
     */
    @Override
    public final u_2 cook(TimeRange range, CookedDataMessage message) {
        // Both branches return this same value; their real output is whatever they add to message.
        u_2 unit = u_2.a;
        n_2 serviceConfig = this.dao;
        switch (this.kind) {
            case 0:
                SmartDaoHolder smartDaoHolder = (SmartDaoHolder) serviceConfig.getValue();
                long startTime = range.startTime;
                smartDaoHolder.getClass();
                // The window is half-open, so a row stamped exactly at range.endTime belongs to
                // the next range; ORDER BY time matters because the event windows below assume
                // ascending record times.
                x_2 acquire = x_2.h(2, "SELECT * FROM MabsBatteryRaw WHERE time >= ? AND time < ? ORDER BY time");
                acquire.m(startTime, 1);
                acquire.m(range.endTime, 2);
                v_2 roomDatabase = smartDaoHolder.database;
                roomDatabase.b();
                Cursor query = roomDatabase.l(acquire);
                List mabsRows;
                try {
                    // Column positions are resolved once before the loop, so each row is read by
                    // index rather than by name.
                    int timeIndex = C2.n_2.x(query, "time");
                    int batteryIdIndex = C2.n_2.x(query, "batteryId");
                    int levelIndex = C2.n_2.x(query, "level");
                    int sumChargeCurrentIndex = C2.n_2.x(query, "sumChargeCurrent");
                    int sumDischargeCurrentIndex = C2.n_2.x(query, "sumDischargeCurrent");
                    int chargeCountIndex = C2.n_2.x(query, "chargeCount");
                    int dischargeCountIndex = C2.n_2.x(query, "dischargeCount");
                    int voltageIndex = C2.n_2.x(query, "voltage");
                    int tempIndex = C2.n_2.x(query, "temp");
                    int count = query.getCount();
                    ArrayList loadedRows = new ArrayList(count);
                    while (query.moveToNext()) {
                        long time = query.getLong(timeIndex);
                        int batteryId = query.getInt(batteryIdIndex);
                        int level = query.getInt(levelIndex);
                        long sumChargeCurrent = query.getLong(sumChargeCurrentIndex);
                        long sumDischargeCurrent = query.getLong(sumDischargeCurrentIndex);
                        int chargeCount = query.getInt(chargeCountIndex);
                        int dischargeCount = query.getInt(dischargeCountIndex);
                        int voltage = query.getInt(voltageIndex);
                        int temp = query.getInt(tempIndex);
                        loadedRows.add(new MabsBatteryRaw(time, batteryId, level, sumChargeCurrent, sumDischargeCurrent, chargeCount, dischargeCount, voltage, temp));
                    }
                    mabsRows = loadedRows;
                } finally {
                    // Closing in finally releases the cursor even if reading a column throws
                    // midway.
                    query.close();
                    acquire.i();
                }
                List<MabsBatteryRaw> list = o6.k.r0(L4.q_2.p0(mabsRows));
                // With no rows, nothing is appended and usage events are never queried.
                if (!list.isEmpty()) {
                    LoggerHolder logger = UsageStatsReader.log;
                    // Usage events are fetched once for the whole range and rescanned in full for
                    // every record, so the cost grows with records times events.
                    Iterable usageEvents = UsageStatsReader.queryUsageEvents(0L, range, true);
                    Iterator iterator = list.iterator();
                    // The first record's window starts at the range start; each later window
                    // starts at the previous record's time.
                    long previousTime = range.startTime;
                    while (iterator.hasNext()) {
                        MabsBatteryRaw mabsBatteryRaw = (MabsBatteryRaw) iterator.next();
                        ArrayList rangeEvents = new ArrayList();
                        for (Object event : usageEvents) {
                            // Example: range start 1000 and records at 1500 and 2000. Events at
                            // 1200 and 1600 land in the windows [1000,1500) and [1500,2000)
                            // respectively, and an event at exactly 1500 counts only for the
                            // second record.
                            if (previousTime <= ((UsageEvent) event).timeStamp && ((UsageEvent) event).timeStamp < mabsBatteryRaw.time) {
                                rangeEvents.add(event);
                            }
                        }
                        // число событий типа 15 между соседними записями
                        int eventCount;
                        if (rangeEvents.isEmpty()) {
                            eventCount = 0;
                        } else {
                            Iterator eventIterator = rangeEvents.iterator();
                            eventCount = 0;
                            while (eventIterator.hasNext()) {
                                // Only events of type 15 are counted, and the negative test trips
                                // only if the int count wraps past its maximum, which ends cook
                                // with an exception.
                                if (((UsageEvent) eventIterator.next()).eventType == 15 && (eventCount = eventCount + 1) < 0) {
                                    L4.r_2.g0();
                                    throw null;
                                }
                            }
                        }
                        long recordTime = mabsBatteryRaw.time;
                        // The first argument is always range.startTime, not the previous record's
                        // time, so every emitted record shares the range start.
                        MabsCooker$MabsBatteryData mabsData = new MabsCooker$MabsBatteryData(range.startTime, recordTime, mabsBatteryRaw.batteryId, mabsBatteryRaw.level, mabsBatteryRaw.sumChargeCurrent, mabsBatteryRaw.sumDischargeCurrent, mabsBatteryRaw.chargeCount, mabsBatteryRaw.dischargeCount, mabsBatteryRaw.voltage, mabsBatteryRaw.temp, eventCount);
                        message.mabsBatteryList.add(mabsData);
                        // Moving the window start to this record keeps the windows contiguous and
                        // non-overlapping.
                        previousTime = mabsBatteryRaw.time;
                    }
                }
                return unit;
            default:
                // Smart-battery branch, taken for every kind other than 0.
                PendingConfigDao pendingConfigDao = (PendingConfigDao) serviceConfig.getValue();
                long rangeStart = range.startTime;
                pendingConfigDao.getClass();
                x_2 smartAcquire = x_2.h(2, "SELECT * FROM SmartBatteryRaw WHERE time >= ? AND time < ? ORDER BY time");
                smartAcquire.m(rangeStart, 1);
                smartAcquire.m(range.endTime, 2);
                v_2 smartDatabase = pendingConfigDao.database;
                smartDatabase.b();
                Cursor smartQuery = smartDatabase.l(smartAcquire);
                List smartRows;
                try {
                    int timeIndex = C2.n_2.x(smartQuery, "time");
                    int batteryIdIndex = C2.n_2.x(smartQuery, "batteryId");
                    int packageNameIndex = C2.n_2.x(smartQuery, "packageName");
                    int currentChargeIndex = C2.n_2.x(smartQuery, "currentCharge");
                    int currentCapacityIndex = C2.n_2.x(smartQuery, "currentCapacity");
                    int cycleCountIndex = C2.n_2.x(smartQuery, "cycleCount");
                    int healthIndex = C2.n_2.x(smartQuery, "hlthPcnt");
                    int batLevelIndex = C2.n_2.x(smartQuery, "batLevel");
                    int count = smartQuery.getCount();
                    ArrayList loadedSmartRows = new ArrayList(count);
                    while (smartQuery.moveToNext()) {
                        long time = smartQuery.getLong(timeIndex);
                        String batteryId = smartQuery.getString(batteryIdIndex);
                        String packageName = smartQuery.getString(packageNameIndex);
                        int currentCharge = smartQuery.getInt(currentChargeIndex);
                        int currentCapacity = smartQuery.getInt(currentCapacityIndex);
                        int cycleCount = smartQuery.getInt(cycleCountIndex);
                        int health = smartQuery.getInt(healthIndex);
                        int batLevel = smartQuery.getInt(batLevelIndex);
                        loadedSmartRows.add(new SmartBatteryRaw(time, batteryId, packageName, currentCharge, currentCapacity, cycleCount, health, batLevel));
                    }
                    smartRows = loadedSmartRows;
                } finally {
                    smartQuery.close();
                    smartAcquire.i();
                }
                // The loaded rows pass through the chain built here; only its result is grouped,
                // so rows it drops never reach the sums.
                List sortedRows = o6.k.r0(new SortingSequence(new o6.g_2(L4.q_2.p0(smartRows), true, new MultiActionLambda(21)), 3, new ItemComparator(1)));
                if (!sortedRows.isEmpty()) {
                    // LinkedHashMap keeps the groups in the order their battery ids first appear
                    // in sortedRows, which fixes the order of entries added to smartBatteryList.
                    LinkedHashMap linkedHashMap = new LinkedHashMap();
                    Iterator groupIterator = sortedRows.iterator();
                    while (groupIterator.hasNext()) {
                        Object row = groupIterator.next();
                        String batteryId = ((SmartBatteryRaw) row).getBatteryId();
                        Object group = linkedHashMap.get(batteryId);
                        if (group == null) {
                            group = new ArrayList();
                            linkedHashMap.put(batteryId, group);
                        }
                        ((List) group).add(row);
                    }
                    for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap.entrySet()) {
                        String key = (String) entry.getKey();
                        List batteryRows = (List) entry.getValue();
                        // This lookup runs once per group with identical arguments, fetching the
                        // single newest row of any battery stored before the range start.
                        PendingConfigDao latestDao = (PendingConfigDao) serviceConfig.getValue();
                        long latestBefore = range.startTime;
                        latestDao.getClass();
                        x_2 latestAcquire = x_2.h(1, "SELECT * FROM SmartBatteryRaw WHERE time < ? ORDER BY time DESC LIMIT 1");
                        latestAcquire.m(latestBefore, 1);
                        v_2 latestDatabase = latestDao.database;
                        latestDatabase.b();
                        Cursor latestQuery = latestDatabase.l(latestAcquire);
                        SmartBatteryRaw previousRaw = null;
                        try {
                            int timeIndex = C2.n_2.x(latestQuery, "time");
                            int batteryIdIndex = C2.n_2.x(latestQuery, "batteryId");
                            int packageNameIndex = C2.n_2.x(latestQuery, "packageName");
                            int currentChargeIndex = C2.n_2.x(latestQuery, "currentCharge");
                            int currentCapacityIndex = C2.n_2.x(latestQuery, "currentCapacity");
                            int cycleCountIndex = C2.n_2.x(latestQuery, "cycleCount");
                            int healthIndex = C2.n_2.x(latestQuery, "hlthPcnt");
                            int batLevelIndex = C2.n_2.x(latestQuery, "batLevel");
                            if (latestQuery.moveToFirst()) {
                                previousRaw = new SmartBatteryRaw(latestQuery.getLong(timeIndex), latestQuery.getString(batteryIdIndex), latestQuery.getString(packageNameIndex), latestQuery.getInt(currentChargeIndex), latestQuery.getInt(currentCapacityIndex), latestQuery.getInt(cycleCountIndex), latestQuery.getInt(healthIndex), latestQuery.getInt(batLevelIndex));
                            }
                        } finally {
                            latestQuery.close();
                            latestAcquire.i();
                        }
                        // Because the query is not filtered by battery, a row belonging to another
                        // battery is discarded rather than chained onto this group.
                        if (previousRaw != null) {
                            if (!Z4.k.a(previousRaw.getBatteryId(), key)) {
                                previousRaw = null;
                            }
                        }
                        // plus is batteryRows itself when no earlier row is kept; otherwise it is
                        // built from that earlier row and the group, so a change across the range
                        // start can be measured.
                        List plus = previousRaw == null ? batteryRows : L4.q_2.M0(BaseEvaluator.singleton(previousRaw), batteryRows);
                        SmartBatteryCooker$SmartBatteryData data = null;
                        // With fewer than two rows there is no pair to compare, data stays null
                        // and this battery adds nothing to the message.
                        if (plus.size() >= 2) {
                            int size = plus.size();
                            long dischargeTime = 0;
                            int discharged = 0;
                            int charged = 0;
                            // Example: charges 500, 450, 480 at times 0, 60, 120. The first pair
                            // gives -50, so discharged becomes 50 and dischargeTime 60; the second
                            // gives +30, so charged becomes 30.
                            for (int index = 1; index < size; index++) {
                                SmartBatteryRaw prev = (SmartBatteryRaw) plus.get(index - 1);
                                SmartBatteryRaw current = (SmartBatteryRaw) plus.get(index);
                                // записи с этим идентификатором батареи и с нулевым зарядом не учитываются
                                if (!Z4.k.a(prev.getBatteryId(), "8891ab95-36e7-3153-8a87-999dd0bbece0") && !Z4.k.a(current.getBatteryId(), "8891ab95-36e7-3153-8a87-999dd0bbece0") && prev.getCurrentCharge() > 0 && current.getCurrentCharge() > 0) {
                                    int currentCharge = current.getCurrentCharge() - prev.getCurrentCharge();
                                    // A zero delta takes this branch and adds nothing; only
                                    // strictly falling charge counts toward discharge time.
                                    if (currentCharge >= 0) {
                                        charged += currentCharge;
                                    } else {
                                        discharged += Math.abs(currentCharge);
                                        // dischargeTime is in the same units as the rows' time
                                        // field and sums only the intervals whose charge fell.
                                        dischargeTime += current.getTime() - prev.getTime();
                                    }
                                }
                            }
                            // summaryRaw, obtained from the group by this call, supplies the cycle
                            // count, charge percent and health reported for the group.
                            SmartBatteryRaw summaryRaw = (SmartBatteryRaw) L4.q_2.F0(batteryRows);
                            // The backward scan finds the last row in list order whose capacity is
                            // positive, which can differ from summaryRaw when later rows report no
                            // capacity.
                            ListIterator listIterator = batteryRows.listIterator(batteryRows.size());
                            Object candidate;
                            while (true) {
                                if (!listIterator.hasPrevious()) {
                                    candidate = null;
                                    break;
                                }
                                candidate = listIterator.previous();
                                if (((SmartBatteryRaw) candidate).getCurrentCapacity() > 0) {
                                    break;
                                }
                            }
                            SmartBatteryRaw withCapacity = (SmartBatteryRaw) candidate;
                            // -1 marks a group in which no row reported a positive capacity.
                            int currentCapacity = withCapacity != null ? withCapacity.getCurrentCapacity() : -1;
                            int cycleCount = summaryRaw.getCycleCount();
                            int chargePercent;
                            // If capacity or charge is missing, the level is used instead, and a
                            // level of 0 or less yields 0; for example, capacity 0 with level 72
                            // gives 72.
                            if (summaryRaw.getCurrentCapacity() <= 0 || summaryRaw.getCurrentCharge() <= 0) {
                                Integer level = Integer.valueOf(summaryRaw.getLevel());
                                if (summaryRaw.getLevel() <= 0) {
                                    level = null;
                                }
                                chargePercent = level != null ? level.intValue() : 0;
                            } else {
                                // Example: charge 1500 of capacity 4000 gives 0.375 × 100 = 37.5,
                                // which the int cast truncates to 37.
                                chargePercent = (int) ((double) summaryRaw.getCurrentCharge() / summaryRaw.getCurrentCapacity() * 100);
                            }
                            // A negative health value is reported as 0.
                            int max = Math.max(summaryRaw.getOemHealthPercent(), 0);
                            data = new SmartBatteryCooker$SmartBatteryData(range.startTime, key, currentCapacity, cycleCount, chargePercent, max, charged, discharged, dischargeTime);
                        }
                        if (data != null) {
                            message.smartBatteryList.add(data);
                        }
                    }
                }
                return unit;
        }
    }
}
