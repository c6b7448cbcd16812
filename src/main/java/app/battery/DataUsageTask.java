/*
 * Collects per-app network data usage on a two-hour cycle and stores it through AppDataUsageDao.
 * The constructor restores the last run time from CookerStateStore or falls back to a two-hour
 * floor, then writes it back. cleanupBefore hands three TaskRunner jobs to FixedTimeScheduler and
 * reset cancels them; each job launches a collector on the shared scope. The static helpers turn
 * NetworkStatsBucket lists into AppUsageRecord rows, subtract what is already stored and insert
 * the result, while run deletes stored rows in a time range.
 */
package app.battery;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import android.content.pm.PackageManager;

import androidx.room.CoroutinesRoom;

import kotlin.Unit;
import kotlin.collections.builders.ListBuilder;
import kotlin.collections.builders.MapBuilder;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.finddevice.util.v_2;

import net.quaritor.talrovex.datastore.TalroVexRoomDatabase;
import net.quaritor.talrovex.utils.DateUtils;
import net.quaritor.talrovex.utils.FixedTimeScheduler;
import net.quaritor.talrovex.utils.TimeRange;
import net.quaritor.talrovex.utils.TalroVexUtils;

import app.telmetia.AppDataUsageDao;
import app.telmetia.AppUsageRecord;
import app.telmetia.DaoCallable;
import logging.LoggerHolder;
import app.cache.cleanup.NetworkStatsBucket;
import prefs.EmojiStringHolder;
import app.settings.store.CookerStateStore;

import org.slf4j.Logger;

public final class DataUsageTask extends SessionCoroutine {
    public final LoggerHolder logger;
    /**
     * Coroutine scope shared by all three TaskRunner jobs for launching their collectors.
     */
    public final w6.c_2 scope;
    public final String taskName;

    public final TaskRunner cleanupJob;
    public final TaskRunner dailyJob;
    public final TaskRunner hourlyJob;

    /**
     * Set once in the constructor from the stored preference or the fallback value.
     */
    public long lastRunTime;

    public DataUsageTask() {
        super();
        this.logger = TalroVexUtils.createLogger(DataUsageTask.class);
        this.taskName = "app_data_usage";
        this.scope = r6.x_2.a(r6.F_2.a.L(1));
        v_2[] properties = CookerStateStore.PROPERTIES;
        // The same property slot is used for the read and for the write below, so both address one
        // stored value.
        v_2 preferenceKey = properties[8];
        EmojiStringHolder lastDataUsageRequestKey = CookerStateStore.lastDataUsageRequestKey;
        Long time = lastDataUsageRequestKey.getValue(preferenceKey);
        // 7200000 ms is two hours; with nothing stored, the fallback comes from
        // DateUtils.floorToInterval at that interval.
        long lastRun = time != null ? time.longValue() : DateUtils.floorToInterval(7200000L);
        this.lastRunTime = lastRun;
        // Writing the value back persists the fallback on the first run, so later constructions
        // read it instead of computing it again.
        lastDataUsageRequestKey.setValue(properties[8], Long.valueOf(lastRun));
        // Kinds 0, 1 and 2 pick which collector coroutine TaskRunner.run launches.
        this.dailyJob = new TaskRunner(this, 0);
        this.hourlyJob = new TaskRunner(this, 1);
        this.cleanupJob = new TaskRunner(this, 2);
    }

    /**
     * Groups buckets by the app name resolved from their UID and emits one AppUsageRecord per name
     * whose summed received or sent bytes are above zero, in first-seen order. Example: two
     * buckets of one package with rx 100 and 50 and tx 0 and 20 give one record with 150 received
     * and 20 sent. The task argument is not read.
     */
    public static final List buildUsageRecords(DataUsageTask task, List entries, int type, long timestamp, long endTime) {
        Object next;
        List list;
        // Sized for one record per bucket, the most possible, since records are made per name.
        ListBuilder usageWriteBatch = new ListBuilder(entries.size());
        LinkedHashMap grouped = new LinkedHashMap();
        Iterator iterator = entries.iterator();
        while (iterator.hasNext()) {
            next = iterator.next();
            int uid = ((NetworkStatsBucket) next).uid;
            PackageManager packageManager = TalroVexUtils.INSTANCE.getApplicationContext().getPackageManager();
            String nameForUid = packageManager.getNameForUid(uid);
            String name;
            if (nameForUid == null) {
                // UID -5 carries tethered traffic
                if (uid == -5) {
                    name = "tethering";
                } else {
                    name = "unknown";
                }
            } else {
                // Keep the part before ':' and drop the shared-user suffixes
                if (p6.j_2.f0(nameForUid, ':')) {
                    nameForUid = nameForUid.substring(0, p6.j_2.m0(nameForUid, ':', 0, 6));
                }
                name = p6.j_2.v0(p6.j_2.v0(nameForUid, ".shared"), ".sharedID");
            }
            // UIDs that resolve to the same name share one list and are summed together; every
            // unresolved UID other than -5 lands under unknown.
            Object value = grouped.get(name);
            if (value == null) {
                ArrayList answer = new ArrayList();
                grouped.put(name, answer);
                list = answer;
            } else {
                list = (List) value;
            }
            list.add(next);
        }
        Iterator it = grouped.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String packageName = (String) entry.getKey();
            List temp_list = (List) entry.getValue();
            Iterator iterator2 = temp_list.iterator();
            long total_receive = 0;
            while (iterator2.hasNext()) {
                total_receive += ((NetworkStatsBucket) iterator2.next()).rxBytes;
            }
            Iterator queue = temp_list.iterator();
            long total_send = 0;
            while (queue.hasNext()) {
                total_send += ((NetworkStatsBucket) queue.next()).txBytes;
            }
            // The test is on the sums, so a single bucket with traffic keeps its whole group, and
            // a group at zero in both directions yields no record.
            if (total_receive > 0 || total_send > 0) {
                // Roaming is taken only from the group's first bucket, so a group that mixes
                // roaming values reports whichever bucket came first.
                int flags = ((NetworkStatsBucket) temp_list.get(0)).roaming;
                usageWriteBatch.add(new AppUsageRecord(timestamp, 0, packageName, type, endTime, total_receive, total_send, flags));
            }
        }
        return o3.a_2.i(usageWriteBatch);
    }

    /**
     * Turns cumulative records into increments: each incoming record whose package already has
     * stored rows in the bucket query gets the sums of those rows' totalTime and foregroundTime
     * subtracted. Example: incoming totalTime 500 against stored rows of 200 and 100 gives 200.
     * Packages with no stored rows pass through unchanged, and the output keeps the input order.
     */
    public static final ArrayList mergeUsageRecords(DataUsageTask task, List entries, int bucket, long start, long end, boolean exact) {
        List existing;
        MapBuilder longMapBuilder = new MapBuilder();
        AppDataUsageDao appDataUsageDao = TalroVexRoomDatabase.getInstance().appDataUsageDao();
        // exact chooses getRecordsExact over getRecords; both take start, bucket and end in that
        // order.
        Iterable<AppUsageRecord> records = exact ? appDataUsageDao.getRecordsExact(start, bucket, end) : appDataUsageDao.getRecords(start, bucket, end);
        LinkedHashMap grouped = new LinkedHashMap();
        for (Object next : records) {
            String packageName = ((AppUsageRecord) next).packageName;
            Object value = grouped.get(packageName);
            if (value == null) {
                ArrayList answer = new ArrayList();
                grouped.put(packageName, answer);
                existing = answer;
            } else {
                existing = (List) value;
            }
            existing.add(next);
        }
        // Building the MapBuilder yields a read-only map that is used only for the lookups below.
        for (Map.Entry entry : (Set<Map.Entry>) grouped.entrySet()) {
            longMapBuilder.put((String) entry.getKey(), (List) entry.getValue());
        }
        Map freeze = longMapBuilder.build();
        ArrayList answer = new ArrayList(L4.s_2.i0(entries));
        ListIterator listIterator = entries.listIterator(0);
        while (listIterator.hasNext()) {
            AppUsageRecord next = (AppUsageRecord) listIterator.next();
            List<AppUsageRecord> existingList = (List) freeze.get(next.packageName);
            if (existingList != null) {
                // Keep only the part not already stored for this package
                long existingTotal = 0;
                for (AppUsageRecord existingEntry : existingList) {
                    existingTotal += existingEntry.totalTime;
                }
                long timeDiff = next.totalTime - existingTotal;
                long existingForeground = 0;
                for (AppUsageRecord existingEntry : existingList) {
                    existingForeground += existingEntry.foregroundTime;
                }
                long foregroundDiff = next.foregroundTime - existingForeground;
                // The rebuilt record keeps every other field, including the 0 in the second slot,
                // and replaces only the two totals.
                int flags = next.flags;
                String packageName = next.packageName;
                long firstSeen = next.firstUsed;
                long lastSeen = next.lastUsed;
                int netType = next.launchCount;
                next = new AppUsageRecord(firstSeen, 0, packageName, flags, lastSeen, timeDiff, foregroundDiff, netType);
            }
            answer.add(next);
        }
        return answer;
    }

    /**
     * Logs the count at info level, then inserts every record in one write transaction through
     * CoroutinesRoom.execute; returns COROUTINE_SUSPENDED while the insert is pending and Unit
     * once it completes.
     */
    public static final Object saveRawData(DataUsageTask task, List entries, Continuation continuation) {
        Logger logger = (Logger) task.logger.logger;
        if (logger.isInfoEnabled()) {
            int s = entries.size();
            logger.info("Saving raw data for " + task.taskName + " - " + s);
        }
        AppDataUsageDao appDataUsageDao = TalroVexRoomDatabase.getInstance().appDataUsageDao();
        Object result = CoroutinesRoom.execute(appDataUsageDao.database, true, () -> {
            appDataUsageDao.insertAdapter.insertAll(entries);
            return Unit.INSTANCE;
        }, continuation);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }

    @Override
    public final Object run(TimeRange timeRange, Continuation continuation) {
        Logger logger = (Logger) this.logger.logger;
        if (logger.isDebugEnabled()) {
            logger.debug("Clearing " + this.taskName + " data between " + timeRange.startTime + " and " + timeRange.endTime);
        }
        AppDataUsageDao appDataUsageDao = TalroVexRoomDatabase.getInstance().appDataUsageDao();
        Object result = CoroutinesRoom.execute(appDataUsageDao.database, true, new DaoCallable(appDataUsageDao, timeRange.startTime, 0, timeRange.endTime), continuation);
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }

    @Override
    public final String getName() {
        return this.taskName;
    }

    @Override
    public final boolean isExclusive() {
        return false;
    }

    @Override
    public final Object cleanupBefore(long j, Continuation continuation) {
        Logger logger = (Logger) this.logger.logger;
        if (logger.isInfoEnabled()) {
            logger.info("Scheduling " + this.taskName + " tasks");
        }
        // All three jobs repeat every 2 hours: the full buckets at the boundary, the mid bucket
        // 1 h after it and the roaming hour 5 s before the next boundary, as their guards expect.
        FixedTimeScheduler.schedulePeriodic(this.hourlyJob, 7200000L, 3600000L);
        FixedTimeScheduler.schedulePeriodic(this.cleanupJob, 7200000L, 7195000L);
        FixedTimeScheduler.scheduleRepeating(7200000L, this.dailyJob);
        return Unit.INSTANCE;
    }

    @Override
    public final void reset() {
        FixedTimeScheduler.cancel(this.dailyJob);
        FixedTimeScheduler.cancel(this.hourlyJob);
        FixedTimeScheduler.cancel(this.cleanupJob);
    }
}
