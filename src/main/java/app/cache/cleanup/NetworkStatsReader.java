/*
 * Turns per-app network usage for a network type and time range into lists of NetworkStatsBucket.
 * queryAppSummary and queryAppDetails first ask NetworkStatsManager through queryNetworkStats,
 * which needs usage-stats permission and retries once without a subscriber ID when a mobile query
 * yields nothing. Only when that returns an empty list do they fall back to queryCursorStats,
 * which reads the same six values from the network_stats table of McProvider. Platform and
 * provider failures are logged and turned into empty lists, so callers cannot tell an error from a
 * period with no traffic.
 */
package app.cache.cleanup;

import B2.D_2;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.database.Cursor;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.network.NetworkStateHolder;

import kotlin.jvm.internal.Reflection;

import logging.LoggerHolder;

import net.quaritor.talrovex.providers.network.CellularInfo;
import net.quaritor.talrovex.utils.McProvider;
import net.quaritor.talrovex.utils.TalroVexUtils;

import org.slf4j.Logger;

/**
 * Reads per-app network stats from NetworkStatsManager, falling back to a Cursor query from MC.
 */
public abstract class NetworkStatsReader {
    public static final LoggerHolder log = TalroVexUtils.createLogger(NetworkStatsReader.class);

    /**
     * Looked up once when the class is first loaded, so the application context must be available
     * before any method here runs.
     */
    public static NetworkStatsManager networkStatsManager = (NetworkStatsManager) TalroVexUtils.getApplicationContext()
            .getSystemService(Context.NETWORK_STATS_SERVICE);

    public static boolean usedFallback;

    /**
     * The parameter order is start, network type, end, unlike queryNetworkStats. An empty platform
     * result triggers the provider query, whether it comes from missing permission, an error or a
     * genuinely idle period.
     */
    public static List<NetworkStatsBucket> queryAppDetails(final long startTime,
                                                           final int networkType, final long endTime) {
        List<NetworkStatsBucket> r = queryNetworkStats(StatsQueryType.APP_DETAILS, networkType, startTime, endTime, true);
        if (r.isEmpty())
            r = queryCursorStats(StatsQueryType.APP_DETAILS, networkType, startTime, endTime);
        return r;
    }

    /**
     * Same two-step flow as queryAppDetails, using summary queries on both sources.
     */
    public static List<NetworkStatsBucket> queryAppSummary(final long startTime, final int networkType,
                                                           final long endTime) {
        List<NetworkStatsBucket> r = queryNetworkStats(StatsQueryType.APP_SUMMARY, networkType, startTime, endTime, true);
        if (r.isEmpty())
            r = queryCursorStats(StatsQueryType.APP_SUMMARY, networkType, startTime, endTime);
        return r;
    }

    public static List<NetworkStatsBucket> queryNetworkStats(final StatsQueryType forSummary, final int networkType,
                                                             final long startTime, final long endTime,
                                                             final boolean withSubscriberId) {
        // Without usage-stats permission the platform is not asked at all, and the empty list
        // sends the public callers on to the provider.
        if (!TalroVexUtils.hasUsageStatsPermission())
            return Collections.emptyList();

        // The subscriber ID is only looked up for network type 0 (mobile)
        final String subscriberId;
        // The subscriber ID is read from the CellularInfo held by NetworkStateHolder. It stays
        // null when that info is absent, which also rules out the retry below.
        if (withSubscriberId && (networkType == 0)) {
            final CellularInfo cellularInfo = (CellularInfo) NetworkStateHolder.INSTANCE.getNetworkInfoByType(
                    Reflection.getOrCreateKotlinClass(CellularInfo.class));
            subscriberId = (cellularInfo != null) ? cellularInfo.getSubscriberId() : null;
        } else {
            subscriberId = null;
        }

        NetworkStats networkStats = null;
        try {
            NetworkStats rawResult;
            switch (forSummary) {
                case APP_SUMMARY:
                    rawResult =
                            networkStatsManager.querySummary(networkType, subscriberId, startTime, endTime);
                    break;
                case APP_DETAILS:
                    rawResult =
                            networkStatsManager.queryDetails(networkType, subscriberId, startTime, endTime);
                    break;
                default:
                    throw new D_2(0);
            }

            // A null result is logged and leaves networkStats null, which the check below treats
            // like an empty result.
            if (rawResult == null) {
                final Logger logger = (Logger) log.logger;
                if (logger.isErrorEnabled())
                    logger.error("Network stats is null");
            } else
                networkStats = rawResult;
        } catch (RemoteException | SecurityException e) {
            final Logger logger = (Logger) log.logger;
            if (logger.isErrorEnabled())
                logger.error("Failed to get network stats : ", e);
        }

        // A missing or empty result is closed. If a subscriber ID was used, the query is retried
        // once with withSubscriberId false; that call always has a null subscriberId, so the
        // recursion stops after one level.
        if (networkStats == null || !networkStats.hasNextBucket()) {
            if (networkStats != null)
                networkStats.close();
            if (subscriberId != null) {
                final Logger logger = (Logger) log.logger;
                if (logger.isErrorEnabled())
                    logger.error("Retrying with no subscriberId");
                return queryNetworkStats(forSummary, networkType, startTime, endTime, false);
            }
            return Collections.emptyList();
        }

        final List<NetworkStatsBucket> result = new ArrayList<>(10);
        // try-with-resources closes the NetworkStats even if reading a bucket throws.
        try (final NetworkStats stats = networkStats) {
            // One Bucket is reused for every getNextBucket call, so its values are copied into a
            // new NetworkStatsBucket before the next iteration overwrites them.
            final NetworkStats.Bucket bucket = new NetworkStats.Bucket();

            while (stats.hasNextBucket()) {
                stats.getNextBucket(bucket);

                final int uid = bucket.getUid();
                final long startTimestamp = bucket.getStartTimeStamp();
                final long endTimestamp = bucket.getEndTimeStamp();
                final long rxBytes = bucket.getRxBytes();
                final long txBytes = bucket.getTxBytes();
                final int roaming = bucket.getRoaming();

                result.add(
                        new NetworkStatsBucket(startTimestamp, uid, endTimestamp, roaming, rxBytes, txBytes));
            }
        }

        return result;
    }

    /**
     * The selection string names the query kind, and the arguments are network type, start and end
     * as decimal strings. For example, type 0 from 1000 to 2000 gives {"0", "1000", "2000"}.
     */
    public static List<NetworkStatsBucket> queryCursorStats(final StatsQueryType forSummary, final int networkType,
                                                            final long startTime, final long endTime) {
        final Cursor queried;
        try {
            final String selection;
            switch (forSummary) {
                case APP_SUMMARY:
                    selection = "appSummary";
                    break;
                case APP_DETAILS:
                    selection = "appDetails";
                    break;
                default:
                    throw new D_2(0);
            }
            queried = McProvider.query("network_stats", new String[]{ "uid", "beginTimeStamp", "endTimeStamp", "rxBytes", "txBytes", "roaming" },
                    selection, new String[]{ String.valueOf(networkType), String.valueOf(startTime),
                            String.valueOf(endTime) });
        } catch (Exception e) {
            final Logger logger = (Logger) log.logger;
            if (logger.isErrorEnabled())
                logger.error("Failed to get network stats from MC : ", e);
            return Collections.emptyList();
        }

        // A null resource is allowed here, because try-with-resources skips closing a null; the
        // check inside then returns empty.
        try (Cursor cursor = queried) {
            if (cursor == null) {
                final Logger logger = (Logger) log.logger;
                if (logger.isErrorEnabled())
                    logger.error("Cursor is null!");
                return Collections.emptyList();
            }

            final int cnt = cursor.getCount();
            final List<NetworkStatsBucket> result = new ArrayList<>(cnt);

            final int col_UID = cursor.getColumnIndex("uid");
            final int col_beginTimeStamp = cursor.getColumnIndex("beginTimeStamp");
            final int col_endTimeStamp = cursor.getColumnIndex("endTimeStamp");
            final int col_rxBytes = cursor.getColumnIndex("rxBytes");
            final int col_txBytes = cursor.getColumnIndex("txBytes");
            final int col_roaming = cursor.getColumnIndex("roaming");
            // The provider names the start column beginTimeStamp. If any of the six columns is
            // missing, the whole result is discarded rather than partly read.
            if ((col_UID == -1) || (col_beginTimeStamp == -1) || (col_endTimeStamp == -1) || (col_rxBytes == -1) ||
                    (col_txBytes == -1) || (col_roaming == -1)) {
                final Logger logger = (Logger) log.logger;
                if (logger.isErrorEnabled())
                    logger.error("Some column index is -1");
                return Collections.emptyList();
            }

            // On an empty cursor isAfterLast is already true, so the loop adds nothing and an
            // empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                final int uid = cursor.getInt(col_UID);
                final long startTimeStamp = cursor.getLong(col_beginTimeStamp);
                final long endTimeStamp = cursor.getLong(col_endTimeStamp);
                final long rxBytes = cursor.getLong(col_rxBytes);
                final long txBytes = cursor.getLong(col_txBytes);
                final int roaming = cursor.getInt(col_roaming);

                result.add(new NetworkStatsBucket(startTimeStamp, uid, endTimeStamp, roaming, rxBytes, txBytes));

                cursor.moveToNext();
            }

            return result;
        }
    }
}
