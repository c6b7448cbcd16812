package app.battery

import android.app.usage.NetworkStats
import android.net.ConnectivityManager
import app.cache.cleanup.NetworkStatsReader
import kotlinx.coroutines.CoroutineScope
import net.quaritor.talrovex.utils.DateUtils

internal class AppDataUsageBucketJob(
    private val owner: DataUsageTask
) : suspend (CoroutineScope) -> Unit {
    /**
     * Example: if startTime is 14:00, the roaming window is 15:00 to 16:00, since it starts
     * 3,600,000 ms and ends 7,200,000 ms after startTime.
     */
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // roaming usage is collected for the hour that starts one hour after the last two-hour boundary
        val endDateTime = System.currentTimeMillis()
        val startTime = DateUtils.floorToInterval(7200000L)
        val startRoamingTime = startTime + 3600000L
        val endRoamingTime = startTime + 7200000L
        if (owner.logger.isInfoEnabled) {
            owner.logger.info("Collecting full bucket roaming for app data usage from $startRoamingTime to $endRoamingTime")
        }
        // With startTime 14:00, a run at 14:40 is before 15:00, so it logs a warning and saves
        // nothing.
        if (endDateTime < startRoamingTime) {
            if (owner.logger.isWarnEnabled) {
                owner.logger.warn("End bucket app data usage isn't run at bucket end, times are $startTime, $startRoamingTime, $endRoamingTime, $endDateTime")
            }
            return
        }

        run {
            // query roaming data for mobile networks
            NetworkStatsReader.queryAppSummary(startTime, ConnectivityManager.TYPE_MOBILE, endDateTime)
                .filter {
                    it.roaming == NetworkStats.Bucket.ROAMING_YES
                }
                .let {
                    // The network type constants are deprecated on newer Android.
                    @Suppress("DEPRECATION")
                    owner.buildUsageRecords(it, ConnectivityManager.TYPE_MOBILE, startRoamingTime, endRoamingTime)
                }
                .let {
                    owner.mergeUsageRecords(
                        items = it,
                        networkType = ConnectivityManager.TYPE_MOBILE,
                        startTime = startTime,
                        endTime = startRoamingTime,
                        isRoaming = true
                    )
                }
                .let {
                    owner.saveRawData(it)
                }
        }
        // Same steps for Wi-Fi. Each block saves on its own, so a failure here keeps the mobile
        // rows already saved.
        run {
            // query roaming data for wi-fi networks
            NetworkStatsReader.queryAppSummary(startTime, ConnectivityManager.TYPE_WIFI, endDateTime)
                .filter {
                    it.roaming == NetworkStats.Bucket.ROAMING_YES
                }
                .let {
                    @Suppress("DEPRECATION")
                    owner.buildUsageRecords(it, ConnectivityManager.TYPE_WIFI, startRoamingTime, endRoamingTime)
                }
                .let {
                    owner.mergeUsageRecords(
                        items = it,
                        networkType = ConnectivityManager.TYPE_WIFI,
                        startTime = startTime,
                        endTime = startRoamingTime,
                        isRoaming = true
                    )
                }
                .let {
                    owner.saveRawData(it)
                }
        }
        // Same steps for ethernet. Rows from the earlier blocks are already saved.
        run {
            // query roaming data for ethernet networks
            NetworkStatsReader.queryAppSummary(startTime, ConnectivityManager.TYPE_ETHERNET, endDateTime)
                .filter {
                    it.roaming == NetworkStats.Bucket.ROAMING_YES
                }
                .let {
                    @Suppress("DEPRECATION")
                    owner.buildUsageRecords(
                        it,
                        ConnectivityManager.TYPE_ETHERNET,
                        startRoamingTime,
                        endRoamingTime
                    )
                }
                .let {
                    owner.mergeUsageRecords(
                        items = it,
                        networkType = ConnectivityManager.TYPE_ETHERNET,
                        startTime = startTime,
                        endTime = startRoamingTime,
                        isRoaming = true
                    )
                }
                .let {
                    owner.saveRawData(it)
                }
        }
    }
}
