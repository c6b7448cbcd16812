/*
 * Evaluates rule conditions against stored monitoring history. Each constant holds one kind code,
 * and evaluate switches on that code to query the monitor rows of one topic over a window that
 * ends at the given timestamp, then tests those rows against numbers passed in the inputs array.
 * Most branches read inputs[0] as a threshold, inputs[1] as a required count or duration and
 * inputs[2] as the window length. The battery capacity and drop total branches take their day
 * window from inputs[1], and the virus scan branch takes it from inputs[0]. Every branch except
 * the virus scan one fetches rows through the shared database instance's queryMonitorData, so that
 * database must be ready before evaluate runs. Kinds with no explicit case, including 12, fall
 * through to the default branch, which measures time spent below a Wi-Fi signal limit.
 */
package rules;

import C2.n_2;

import L4.q_2;
import L4.s_2;

import Z4.k;

import a2.v_2;
import a2.x_2;

import android.database.Cursor;

import app.battery2.BatteryCapacity;

import evaluation.BaseEvaluator;

import java.util.ArrayList;
import java.util.ListIterator;

import topics.LiveViewTopic2;

import logging.LoggerHolder;

import monitor.data.MonitorDataRepository;
import monitor.data.MonitorRecord;

import net.quaritor.talrovex.datastore.TalroVexRoomDatabase;
import net.quaritor.talrovex.datastore.TalroVexRoomDatabase_Impl;
import net.quaritor.talrovex.utils.TalroVexUtils;

/**
 * The only per-instance state is kind, so each shared constant can be reused for any number of
 * evaluations.
 */
public final class MetricCondition extends BaseEvaluator {
    public static final MetricCondition BATTERY_LEVEL_BELOW = new MetricCondition(1);
    public static final MetricCondition BATTERY_DROP_RATE = new MetricCondition(0);
    public static final MetricCondition TOTAL_DROPS_SINCE = new MetricCondition(10);
    public static final MetricCondition HOURLY_DROP_COUNT = new MetricCondition(6);
    public static final MetricCondition NETWORK_SWITCH_COUNT = new MetricCondition(8);
    public static final MetricCondition CELL_SIGNAL_DROP = new MetricCondition(3);
    public static final MetricCondition WIFI_SIGNAL_DROP = new MetricCondition(12);
    public static final MetricCondition CPU_USAGE_SAMPLES = new MetricCondition(2);
    public static final MetricCondition STORAGE_STREAK = new MetricCondition(9);
    public static final MetricCondition RAM_USAGE_SAMPLES = new MetricCondition(7);
    public static final MetricCondition REBOOT_COUNT = new MetricCondition(4);
    public static final MetricCondition BATTERY_CHANGE_COUNT = new MetricCondition(5);
    public static final MetricCondition VIRUS_SCAN_STALE = new MetricCondition(11);

    /**
     * Any int is accepted, and a code with no matching case behaves like the Wi-Fi signal
     * constant.
     */
    public MetricCondition(int kind) {
        super(0);
        this.kind = kind;
    }
    /**
     * Chooses the branch of evaluate and never changes after construction.
     */
    public final int kind;
    /**
     * Returns whether the condition holds over the window ending at timestamp; every branch
     * indexes inputs directly, so a caller must supply as many entries as that branch reads.
     */
    @Override
    public final boolean evaluate(Integer[] inputs, long timestamp) {
        switch (kind) {
            case 0: {
                k.f(inputs, "inputs");
                // Without a known capacity no percentage can be computed, so the condition is
                // treated as unmet.
                Integer capacityOpt = BatteryCapacity.INSTANCE.getBatteryCapacity();
                if (capacityOpt == null) {
                    return false;
                }
                int capacityMmAh = capacityOpt;
                // The window length in days comes from inputs[1], not inputs[0].
                long start = timestamp - TalroVexUtils.daysToMillis(inputs[1]);
                LoggerHolder logger = TalroVexRoomDatabase.logger;
                ArrayList records = TalroVexRoomDatabase.getInstance().monitorDao().queryMonitorData(
                        start, LiveViewTopic2.BATTERY_CAPACITY.id, timestamp);
                // Only records without a read error count
                ArrayList list = new ArrayList();
                for (Object element : records) {
                    if (((MonitorRecord) element).valueError == null) {
                        list.add(element);
                    }
                }
                // Without this check an empty list would pass the all-below test below and fire
                // with no evidence.
                if (list.isEmpty()) {
                    return false;
                }

                if (!list.isEmpty()) {
                    var iterator = list.iterator();
                    while (iterator.hasNext()) {
                        MonitorRecord r = (MonitorRecord) iterator.next();
                        // Example: valueLong 3 and capacity 4000 give 3 * 1000 / 4000 = 0.75, then
                        // 75.0 percent, which passes a limit of 80 because it is strictly below.
                        double percentage = ((double) r.valueLong * 1000 / capacityMmAh) * 100;
                        // A single reading at or above the limit is enough to make the whole
                        // condition false.
                        if (!(percentage < inputs[0].intValue())) return false;
                    }
                }
                return true;
            }

            case 1: {
                k.f(inputs, "inputs");
                // With no inputs there is no threshold to read, so this branch skips the query and
                // returns false.
                if (inputs.length == 0) {
                }
                else {
                    LoggerHolder logger1 = TalroVexRoomDatabase.logger;
                    // The window is a fixed 15 minutes and does not depend on any input.
                    ArrayList records1 = TalroVexRoomDatabase.getInstance().monitorDao().queryMonitorData(timestamp - TalroVexUtils.minutesToMillis(15), LiveViewTopic2.BATTERY_LEVEL.id, timestamp);
                    if (!records1.isEmpty()) {
                        // True as soon as one level in the last 15 minutes is below the limit
                        var iterator = records1.iterator();
                        while (iterator.hasNext()) {
                            MonitorRecord r = (MonitorRecord) iterator.next();
                            if (r.valueLong < inputs[0].intValue()) return true;
                        }
                        return false;
                    }
                }
                return false;
            }


            case 10: {
                k.f(inputs, "inputs");
                // The day window comes from inputs[1], and the threshold from inputs[0].
                long start = timestamp - TalroVexUtils.daysToMillis(inputs[1]);
                LoggerHolder logger2 = TalroVexRoomDatabase.logger;
                ArrayList records2 = TalroVexRoomDatabase.getInstance().monitorDao().queryMonitorData(
                        start, LiveViewTopic2.TOTAL_DROPS.id, timestamp);
                MonitorRecord rec = (MonitorRecord) q_2.G0(records2);
                // A null result from the helper counts as unmet, and the value must be strictly
                // greater than inputs[0].
                return rec != null && rec.valueLong > inputs[0].intValue();
            }

            case 11: {
                k.f(inputs, "inputs");
                // Here the day count comes from inputs[0]; threshold is an absolute cut-off time
                // in milliseconds.
                long threshold = timestamp - TalroVexUtils.daysToMillis(inputs[0]);
                LoggerHolder logger3 = TalroVexRoomDatabase.logger;
                MonitorDataRepository dao = TalroVexRoomDatabase.getInstance().monitorDao();
                int typeId = LiveViewTopic2.VIRUS_SCAN.id;
                // Newest record of this type
                x_2 query = x_2.h(1, "Select * from MonitorData WHERE tId == ? ORDER BY time DESC LIMIT 1");
                query.m(typeId, 1);
                v_2 database = (TalroVexRoomDatabase_Impl) dao.database;
                database.b();
                Cursor cursor = database.l(query);
                MonitorRecord record;
                try {
                    // Column positions are looked up by name before the row is read, so the
                    // mapping does not depend on column order in the table.
                    int idIndex = n_2.x(cursor, "id");
                    int typeIdIndex = n_2.x(cursor, "tId");
                    int timeIndex = n_2.x(cursor, "time");
                    int valueLongIndex = n_2.x(cursor, "valueLong");
                    int valueDoubleIndex = n_2.x(cursor, "valueDouble");
                    int valueStringIndex = n_2.x(cursor, "valueString");
                    int valueErrorIndex = n_2.x(cursor, "valueError");
                    if (cursor.moveToFirst()) {
                        int id = cursor.getInt(idIndex);
                        int recordTypeId = cursor.getInt(typeIdIndex);
                        long time = cursor.getLong(timeIndex);
                        long valueLong = cursor.getLong(valueLongIndex);
                        // Nullable columns are checked with isNull so that an absent value becomes
                        // null rather than 0.
                        Double valueDouble = cursor.isNull(valueDoubleIndex) ? null : Double.valueOf(cursor.getDouble(valueDoubleIndex));
                        String valueString = cursor.isNull(valueStringIndex) ? null : cursor.getString(valueStringIndex);
                        Integer valueError = cursor.isNull(valueErrorIndex) ? null : Integer.valueOf(cursor.getInt(valueErrorIndex));
                        record = new MonitorRecord(id, recordTypeId, time, valueLong, valueDouble, valueString, valueError);
                    } else {
                        record = null;
                    }
                } finally {
                    // Runs even if reading the row throws, so the cursor is always closed.
                    cursor.close();
                    query.i();
                }
                // With no record at all the condition holds; otherwise it holds when the stored
                // valueLong is earlier than the cut-off.
                return record == null || record.valueLong < threshold;
            }

            case 2: {
                k.f(inputs, "inputs");
                // The window is inputs[2] hours long, ending at timestamp.
                long start2 = timestamp - TalroVexUtils.hoursToMillis(inputs[2]);
                LoggerHolder logger4 = TalroVexRoomDatabase.logger;
                ArrayList records3 = TalroVexRoomDatabase.getInstance().monitorDao().queryMonitorData(
                        start2, LiveViewTopic2.CPU.id, timestamp);
                if (records3.isEmpty()) {
                    return false;
                }

                int matches = 0;
                // Each hour is split into four 15-minute slots; for example, inputs[2] = 2 gives 8
                // slots.
                int totalSlots = inputs[2].intValue() * 4;
                for (int i = 0; i < totalSlots; i++) {
                    ArrayList bucket = new ArrayList();
                    for (Object element : records3) {
                        MonitorRecord record2 = (MonitorRecord) element;
                        long ts = record2.timestamp;
                        // Slot i covers 15 * i to 15 * (i + 1) minutes after start2; for example,
                        // slot 3 covers minutes 45 to 60.
                        long from = start2 + TalroVexUtils.minutesToMillis(i) * 15;
                        long to = start2 + TalroVexUtils.minutesToMillis(i + 1) * 15;
                        // The half-open interval places a row that falls exactly on a boundary in
                        // the later slot only.
                        if (from <= ts && ts < to) bucket.add(element);
                    }

                    ArrayList values = new ArrayList(s_2.i0(bucket));
                    var it = bucket.iterator();
                    while (it.hasNext()) {
                        MonitorRecord m = (MonitorRecord) it.next();
                        values.add(m.valueLong);
                    }

                    double avg = q_2.q0(values);
                    // A slot counts when its avg is at least inputs[0]; the comparison is
                    // inclusive.
                    if (avg >= inputs[0].intValue()) {
                        matches++;
                    }
                }
                // Example: inputs {70, 3, 2} split two hours into 8 slots, and at least 3 of them
                // must reach 70.
                return matches >= inputs[1].intValue();
            }

            case 4: {
                k.f(inputs, "inputs");
                // Both the window in days and the number of day buckets come from inputs[1].
                int daysRd = inputs[1];
                long start2 = timestamp - TalroVexUtils.daysToMillis(daysRd);
                LoggerHolder logger5 = TalroVexRoomDatabase.logger;
                ArrayList records4 = TalroVexRoomDatabase.getInstance().monitorDao().queryMonitorData(
                        start2, LiveViewTopic2.DEVICE_REBOOT.id, timestamp);
                if (records4.isEmpty()) {
                    return false;
                }

                // Once any day fails, allMet stays false, because later days are combined with it
                // using &&.
                boolean allMet = true;
                for (int day = 0; day < daysRd; day++) {
                    ArrayList dayRecords = new ArrayList();
                    var iterator = records4.iterator();
                    while (iterator.hasNext()) {
                        MonitorRecord record = (MonitorRecord) iterator.next();
                        long from = start2 + TalroVexUtils.daysToMillis(day);
                        long to = start2 + TalroVexUtils.daysToMillis(day + 1);
                        if (from <= record.timestamp && record.timestamp < to) {
                            dayRecords.add(record);
                        }
                    }

                    // A day with no rows at all makes the whole condition fail at once.
                    if (dayRecords.isEmpty()) {
                        return false;
                    }

                    // Sum of the last value of each hour of the day
                    long dayStart = start2 + TalroVexUtils.daysToMillis(day);
                    long rebootCount = 0;
                    // Each of the 24 hours adds one value, taken from the record that y0 returns
                    // for that hour.
                    for (int h = 0; h < 24; h++) {
                        ArrayList hourRecords = new ArrayList();
                        var iterator2 = dayRecords.iterator();
                        while (iterator2.hasNext()) {
                            MonitorRecord record = (MonitorRecord) iterator2.next();
                            long from = dayStart + TalroVexUtils.hoursToMillis(h);
                            long to = dayStart + TalroVexUtils.hoursToMillis(h + 1);
                            if (from <= record.timestamp && record.timestamp < to) {
                                hourRecords.add(record);
                            }
                        }
                        MonitorRecord last = (MonitorRecord) q_2.y0(hourRecords);
                        // An hour with no record adds 0, and negative values are clamped to 0 by
                        // Math.max.
                        long value = last != null ? last.valueLong : 0L;
                        rebootCount += Math.max(value, 0L);
                    }

                    // Example: hourly values 2 and 1 sum to 3, which exceeds inputs[0] = 2, so
                    // that day passes; the comparison is strict.
                    allMet = allMet && rebootCount > inputs[0].intValue();
                }
                return allMet;
            }

            case 7: {
                k.f(inputs, "inputs");
                // This uses the same 15-minute slot scheme as the CPU branch, applied to RAM rows.
                long start4 = timestamp - TalroVexUtils.hoursToMillis(inputs[2]);
                LoggerHolder logger6 = TalroVexRoomDatabase.logger;
                ArrayList records5 = TalroVexRoomDatabase.getInstance().monitorDao().queryMonitorData(
                        start4, LiveViewTopic2.RAM.id, timestamp);
                if (records5.isEmpty()) {
                    return false;
                }

                int count = 0;
                // Example: inputs[2] = 3 hours gives 12 slots.
                int slotCount = inputs[2].intValue() * 4;
                for (int i = 0; i < slotCount; i++) {
                    ArrayList bucket = new ArrayList();
                    for (Object element : records5) {
                        MonitorRecord record2 = (MonitorRecord) element;
                        long ts = record2.timestamp;
                        long from = start4 + TalroVexUtils.minutesToMillis(i) * 15;
                        long to = start4 + TalroVexUtils.minutesToMillis(i + 1) * 15;
                        if (from <= ts && ts < to) {
                            bucket.add(element);
                        }
                    }

                    ArrayList values = new ArrayList(s_2.i0(bucket));
                    var iterator = bucket.iterator();
                    while (iterator.hasNext()) {
                        MonitorRecord m = (MonitorRecord) iterator.next();
                        values.add(m.valueLong);
                    }

                    double avg = q_2.q0(values);
                    // The threshold check is inclusive, so a slot whose avg equals inputs[0] still
                    // counts.
                    if (avg >= inputs[0].intValue()) {
                        count++;
                    }
                }
                // The condition holds when at least inputs[1] slots reach the threshold.
                return count >= inputs[1].intValue();
            }

            case 5: {
                k.f(inputs, "inputs");
                // Two inputs are required because both the limit and the hour count are read
                // below.
                if (inputs.length < 2) {
                    return false;
                }
                // The hour window comes from inputs[1], and the drop limit from inputs[0].
                int hoursCount = inputs[1];
                long start3 = timestamp - TalroVexUtils.hoursToMillis(hoursCount);
                LoggerHolder logger7 = TalroVexRoomDatabase.logger;
                ArrayList records6 = TalroVexRoomDatabase.getInstance().monitorDao().queryMonitorData(
                        start3, LiveViewTopic2.BATTERY_CHANGE.id, timestamp);
                if (records6.isEmpty()) {
                    return false;
                }

                boolean chargingValid = true;
                for (int h = 0; h < hoursCount; h++) {
                    ArrayList hourRecords = new ArrayList();
                    var iterator = records6.iterator();
                    while (iterator.hasNext()) {
                        MonitorRecord m = (MonitorRecord) iterator.next();
                        long from = start3 + TalroVexUtils.hoursToMillis(h);
                        long to = start3 + TalroVexUtils.hoursToMillis(h + 1);
                        if (from <= m.timestamp && m.timestamp < to) {
                            hourRecords.add(m);
                        }
                    }

                    // An hour with no change records fails the condition at once.
                    if (hourRecords.isEmpty()) {
                        return false;
                    }

                    // Every hour needs at least one change below the negated limit
                    boolean dropFound = false;
                    if (chargingValid && !hourRecords.isEmpty()) {
                        var iterator2 = hourRecords.iterator();
                        while (iterator2.hasNext()) {
                            MonitorRecord m = (MonitorRecord) iterator2.next();
                            // The test is strict against the negated limit; for example, inputs[0]
                            // = 5 needs a value of -6 or lower.
                            if (m.valueLong < -inputs[0].intValue()) {
                                dropFound = true;
                                break;
                            }
                        }
                    }
                    // Because the scan above runs only while chargingValid is true, one hour
                    // without a drop makes every later hour fail, so the result is true only if
                    // each hour has a drop.
                    chargingValid = dropFound;
                }
                return chargingValid;
            }

            case 6: {
                k.f(inputs, "inputs");
                // inputs[2] gives the window in days, which is converted to a number of one-hour
                // buckets.
                int hoursTotal = inputs[2].intValue() * 24;
                long start5 = timestamp - TalroVexUtils.hoursToMillis(hoursTotal);
                LoggerHolder logger8 = TalroVexRoomDatabase.logger;
                ArrayList records7 = TalroVexRoomDatabase.getInstance().monitorDao().queryMonitorData(
                        start5, LiveViewTopic2.HOURLY_DROPS.id, timestamp);
                if (records7.isEmpty()) {
                    return false;
                }

                int hitCount = 0;
                for (int h = 0; h < hoursTotal; h++) {
                    // The list is scanned from its end, so the matching row closest to the end of
                    // the list is taken for each hour.
                    ListIterator iterator = records7.listIterator(records7.size());
                    MonitorRecord latest = null;
                    while (iterator.hasPrevious()) {
                        MonitorRecord r = (MonitorRecord) iterator.previous();
                        long hourStart = start5 + TalroVexUtils.hoursToMillis(h);
                        long hourEnd = start5 + TalroVexUtils.hoursToMillis(h + 1);
                        if (hourStart <= r.timestamp && r.timestamp < hourEnd) {
                            latest = r;
                            break;
                        }
                    }
                    // An hour with no row simply does not count; it does not make the condition
                    // fail.
                    if (latest != null && latest.valueLong > inputs[0].intValue()) {
                        hitCount++;
                    }
                }
                // The condition holds when at least inputs[1] hours have their picked value
                // strictly above inputs[0].
                return hitCount >= inputs[1].intValue();
            }

            case 8: {
                k.f(inputs, "inputs");
                // inputs[2] gives the window in days, which is converted to a number of one-hour
                // buckets.
                int hoursMax = inputs[2].intValue() * 24;
                long start6 = timestamp - TalroVexUtils.hoursToMillis(hoursMax);
                LoggerHolder logger9 = TalroVexRoomDatabase.logger;
                ArrayList records8 = TalroVexRoomDatabase.getInstance().monitorDao().queryMonitorData(
                        start6, LiveViewTopic2.NETWORK_SWITCH.id, timestamp);
                if (records8.isEmpty()) {
                    return false;
                }

                int spikes = 0;
                for (int h = 0; h < hoursMax; h++) {
                    ArrayList windowRecords = new ArrayList();
                    var iterator = records8.iterator();
                    while (iterator.hasNext()) {
                        MonitorRecord m = (MonitorRecord) iterator.next();
                        long from = start6 + TalroVexUtils.hoursToMillis(h);
                        long to = start6 + TalroVexUtils.hoursToMillis(h + 1);
                        if (from <= m.timestamp && m.timestamp < to) {
                            windowRecords.add(m);
                        }
                    }

                    // Empty hours are skipped rather than failing the condition, unlike the reboot
                    // and battery change branches.
                    if (!windowRecords.isEmpty()) {
                        boolean spikeExists = false;
                        var iterator2 = windowRecords.iterator();
                        while (iterator2.hasNext()) {
                            MonitorRecord m = (MonitorRecord) iterator2.next();
                            // One value strictly above inputs[0] is enough to mark the hour.
                            if (m.valueLong > inputs[0].intValue()) {
                                spikeExists = true;
                                break;
                            }
                        }
                        if (spikeExists) spikes++;
                    }
                }
                // The condition holds when at least inputs[1] hours contain a value above the
                // limit.
                return spikes >= inputs[1].intValue();
            }

            case 3: {
                k.f(inputs, "inputs");
                // The window is inputs[2] hours long; inputs[0] is the signal limit and inputs[1]
                // is the required minutes below it.
                long start7 = timestamp - TalroVexUtils.hoursToMillis(inputs[2]);
                // The starting prev sits at the window start with value Long.MAX_VALUE, which is
                // never below an int limit, so the first real row adds no time.
                MonitorRecord prev = new MonitorRecord(
                        LiveViewTopic2.CELL_SIGNAL.id, start7, Long.MAX_VALUE, null, null, null, 113);
                LoggerHolder logger10 = TalroVexRoomDatabase.logger;
                ArrayList records9 = TalroVexRoomDatabase.getInstance().monitorDao().queryMonitorData(
                        start7, LiveViewTopic2.CELL_SIGNAL.id, timestamp);
                long dropMs = 0;

                // Time spent below the limit, measured from each record to the next
                for (Object element : records9) {
                    MonitorRecord current = (MonitorRecord) element;
                    // Rows with an error are skipped and never become prev, so the interval
                    // stretches to the next valid row.
                    if (current.valueError != null) {
                        continue;
                    }
                    if (prev.valueLong < inputs[0].intValue()) {
                        // Example: prev at minute 10 with value 20, limit 30, and current at
                        // minute 15 adds 5 minutes; time after the last row is never counted.
                        dropMs += current.timestamp - prev.timestamp;
                    }
                    prev = current;
                }
                // The comparison is strict against inputs[1] minutes.
                return dropMs > TalroVexUtils.minutesToMillis(inputs[1]);
            }

            default: {
                k.f(inputs, "inputs");
                // This is the same interval sum as the cell branch, but for Wi-Fi rows, and it
                // applies to every kind not matched above.
                long start8 = timestamp - TalroVexUtils.hoursToMillis(inputs[2]);
                MonitorRecord prev2 = new MonitorRecord(
                        LiveViewTopic2.WIFI_SIGNAL.id, start8, Long.MAX_VALUE, null, null, null, 113);
                LoggerHolder logger11 = TalroVexRoomDatabase.logger;
                ArrayList records10 = TalroVexRoomDatabase.getInstance().monitorDao().queryMonitorData(
                        start8, LiveViewTopic2.WIFI_SIGNAL.id, timestamp);
                long dropMs2 = 0;

                // Unlike the cell branch, rows with an error are not skipped here.
                for (Object element : records10) {
                    MonitorRecord current = (MonitorRecord) element;
                    if (prev2.valueLong < inputs[0].intValue()) {
                        dropMs2 += current.timestamp - prev2.timestamp;
                    }
                    prev2 = current;
                }
                return dropMs2 > TalroVexUtils.minutesToMillis(inputs[1].intValue());
            }

            case 9: {
                k.f(inputs, "inputs");
                long start9 = timestamp - TalroVexUtils.hoursToMillis(inputs[2]);
                LoggerHolder logger12 = TalroVexRoomDatabase.logger;
                ArrayList records11 = TalroVexRoomDatabase.getInstance().monitorDao().queryMonitorData(
                        start9, LiveViewTopic2.STORAGE.id, timestamp);
                // maxStreak keeps the longest run of consecutive rows above the limit, in list
                // order.
                int maxStreak = 0;
                int currentStreak = 0;
                var iterator = records11.iterator();
                while (iterator.hasNext()) {
                    MonitorRecord m = (MonitorRecord) iterator.next();
                    // Example: values 5, 9, 9, 2, 9 with limit 8 give runs of 2 and 1, so
                    // maxStreak is 2.
                    if (m.valueLong > inputs[0].intValue()) {
                        currentStreak++;
                    } else {
                        currentStreak = 0;
                    }
                    if (maxStreak < currentStreak) {
                        maxStreak = currentStreak;
                    }
                }
                // The condition holds when the longest run has at least inputs[1] rows.
                return maxStreak >= inputs[1].intValue();
            }
        }
    }
}
