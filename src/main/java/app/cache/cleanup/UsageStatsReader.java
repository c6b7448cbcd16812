/*
 * Collects app usage events for a time window, shifted earlier by a given offset, as UsageEvent
 * lists. With usage-stats permission, queryUsageEvents reads UsageStatsManager.queryEvents;
 * without it, it reads the usage_history table from McProvider. The source is chosen by permission
 * alone, not by an empty result. Both paths drop events of the "android" package unless asked to
 * keep them.
 */
package app.cache.cleanup;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import logging.LoggerHolder;

import net.quaritor.talrovex.utils.McProvider;
import net.quaritor.talrovex.utils.TimeRange;
import net.quaritor.talrovex.utils.TalroVexUtils;

import org.slf4j.Logger;

/**
 * Reads per-app usage history from android.UsageStatsManager.queryEvents(_,_). Uses regular Cursor query from MC as
 * fall-back.
 */
public final class UsageStatsReader {
    public static final LoggerHolder log = TalroVexUtils.createLogger(new UsageStatsReader().getClass());
    public static boolean enabled = false;

    /**
     * Fetched once at class load, so the application context must exist before this class is first
     * used.
     */
    public static UsageStatsManager usageStatsManager = (UsageStatsManager) TalroVexUtils.getApplicationContext()
            .getSystemService(Context.USAGE_STATS_SERVICE);

    /**
     * Usage events of the given period shifted back by five minutes, without events of the "android" package.
     *
     * @param timePeriod
     *            timePeriod
     */
    public static List<UsageEvent> queryRecentUsageEvents(final TimeRange timePeriod) {
        // 300000 ms is five minutes, so a window of 1,000,000 to 1,600,000 is queried as 700,000
        // to 1,300,000.
        return queryUsageEvents(300000L, timePeriod, false);
    }

    /**
     * 查询指定时间范围内的应用事件
     *
     * @param baseTime           基准时间戳，方法会使用（开始时间 - baseTime）和（结束时间 - baseTime）作为查询参数
     * @param timePeriod         要查询的时间段
     * @param includeSystemEvents 是否包含系统事件
     *
     * @return 符合条件的UsageEvent列表
     */
    public static List<UsageEvent> queryUsageEvents(
            final long baseTime, TimeRange timePeriod, final boolean includeSystemEvents) {
        final long beginTimeStamp = timePeriod.startTime;
        final long endTimeStamp = timePeriod.endTime;

        // The permission check picks the source before any query. The platform path returns
        // whatever queryEvents yields, even an empty list, without consulting the provider.
        if (TalroVexUtils.hasUsageStatsPermission()) {
            final long startTime = beginTimeStamp - baseTime;
            final long endTime = endTimeStamp - baseTime;
            final List<UsageEvent> eventList = new ArrayList<>();

            // 查询使用统计事件
            UsageEvents events = usageStatsManager.queryEvents(startTime, endTime);

            // One Event is reused across getNextEvent calls, so its fields are read into a new
            // UsageEvent each time.
            final UsageEvents.Event event = new UsageEvents.Event();
            while (events.hasNextEvent()) {
                events.getNextEvent(event);

                // Events of the "android" package are skipped unless includeSystemEvents is true;
                // the provider branch applies the same rule.
                if (event.getPackageName().equals("android") && !includeSystemEvents)  {
                    continue;
                }

                String packageName = event.getPackageName();
                int eventType = event.getEventType();
                long timeStamp = event.getTimeStamp();

                eventList.add(new UsageEvent(timeStamp, eventType, packageName));
            }

            return eventList;
        } else {
            // A null projection asks for all columns, and there is no selection string. The two
            // arguments are the shifted start and end as decimal strings.
            try (Cursor cursor = McProvider.query("usage_history", null, null,
                    new String[]{ String.valueOf(beginTimeStamp - baseTime), String.valueOf(endTimeStamp - baseTime) }))
            {
                if (cursor == null) {
                    final Logger logger = (Logger) log.logger;
                    if (logger.isWarnEnabled())
                        logger.warn("Usage history Cursor is null!");
                    return Collections.emptyList();
                }

                final List<UsageEvent> eventList = new ArrayList<>();

                final int col_packageName = cursor.getColumnIndex("packageName");
                final int col_eventType = cursor.getColumnIndex("eventType");
                final int col_timeStamp = cursor.getColumnIndex("timeStamp");
                // A missing column discards the whole result instead of yielding events with
                // default values.
                if ((col_packageName == -1) || (col_eventType == -1) || (col_timeStamp == -1)) {
                    final Logger logger = (Logger) log.logger;
                    if (logger.isErrorEnabled())
                        logger.error("Some column index is -1");
                    return Collections.emptyList();
                }

                // An empty cursor is already after last, so the loop adds nothing and an empty
                // list is returned.
                cursor.moveToFirst();
                while (cursor.isAfterLast() == false) {
                    String packageName = cursor.getString(col_packageName);
                    if (!packageName.equals("android") || includeSystemEvents) {
                        int eventType = cursor.getInt(col_eventType);
                        long timeStamp = cursor.getLong(col_timeStamp);

                        eventList.add(new UsageEvent(timeStamp, eventType, packageName));
                    }
                    cursor.moveToNext();
                }

                return eventList;
            }
        }
    }
}
