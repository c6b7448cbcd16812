/*
 * Takes one midpoint reading of per-app data usage for network types 0, 1 and 9, and saves the
 * built records through DataUsageTask. Each query runs from startBucket to now, but every record
 * is built for startBucket to endBucket.
 */
package app.battery

import app.cache.cleanup.NetworkStatsBucket
import app.cache.cleanup.NetworkStatsReader
import kotlinx.coroutines.CoroutineScope
import net.quaritor.talrovex.utils.DateUtils

internal class MidBucketUsageCollector(
    private val scope: DataUsageTask,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val now = System.currentTimeMillis()
        val startBucket = DateUtils.floorToInterval(7_200_000L)
        val endBucket = startBucket + 3_600_000L

        val logger = scope.logger.logger
        if (logger.isInfoEnabled) {
            logger.info("Collecting mid bucket for app data usage from $startBucket to $endBucket")
        }

        // The job runs only within five seconds after endBucket. With startBucket 0 and endBucket
        // 3,600,000, a now of 3,602,000 passes, while 3,605,000 or 3,599,000 returns.
        if (now < endBucket || now >= endBucket + 5 * 1000) {
            if (scope.logger.logger.isWarnEnabled)
                scope.logger.logger.warn("Mid bucket app data usage isn't run at mid bucket, times are $startBucket, $endBucket, $now")
            return
        }

        val network = NetworkStatsReader.queryAppSummary(
            startBucket,
            0,
            now
        )

        val networks = ArrayList<NetworkStatsBucket>()
        val roaming = ArrayList<NetworkStatsBucket>()

        // Buckets whose roaming value is 2 go to roaming. All other type 0 buckets are saved as a
        // separate record set.
        network.forEach {
            if (it.roaming != 2) {
                networks.add(it)
            } else {
                roaming.add(it)
            }
        }

        val networkRecords = scope.buildUsageRecords(networks, 0, startBucket, endBucket)
        scope.saveRawData(networkRecords)

        // roaming buckets are stored as separate records
        val roamingRecords = scope.buildUsageRecords(roaming, 0, startBucket, endBucket)
        scope.saveRawData(roamingRecords)

        // Types 1 and 9 are not split by roaming.
        val secondTypeBuckets = NetworkStatsReader.queryAppSummary(startBucket, 1, now)
        scope.saveRawData(scope.buildUsageRecords(secondTypeBuckets, 1, startBucket, endBucket))

        val thirdTypeBuckets = NetworkStatsReader.queryAppSummary(startBucket, 9, now)
        scope.saveRawData(scope.buildUsageRecords(thirdTypeBuckets, 9, startBucket, endBucket))
    }
}
