package app.battery

import app.cache.cleanup.NetworkStatsReader
import app.settings.store.CookerStateStore
import kotlin.math.floor
import kotlinx.coroutines.CoroutineScope
import net.quaritor.talrovex.utils.DateUtils
import net.quaritor.talrovex.utils.TimeRange

internal class FullBucketUsageCollector(
    private val scope: DataUsageTask,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val lastCookTime = scope.lastRunTime
        val now = System.currentTimeMillis()

        // scope.lastRunTime is the start of the range, so a start in the future is rejected.
        if (now < lastCookTime) {
            throw IllegalArgumentException("endTime must not be less than startTime!")
        }

        // bucket size is 2 hours
        val bucketSize = 7_200_000L

        // Compute the bucket count
        val bucketCount = floor((now - lastCookTime).toDouble() / bucketSize).toInt()

        // Create the time ranges
        val buckets = ArrayList<TimeRange>(bucketCount)
        // Only whole 2-hour buckets are processed. With 5 hours elapsed, bucketCount is 2 and
        // covers 4 hours. With less than 2 hours, no bucket runs, and lastRunTime stays where it
        // is.
        for (i in 0 until bucketCount) {
            val startTimeOfBucket = lastCookTime + i * bucketSize
            val endTimeOfBucket = lastCookTime + (i + 1) * bucketSize
            buckets += TimeRange(startTimeOfBucket, endTimeOfBucket)
        }

        buckets.forEach { (bucketStartTime, bucketEndTime) ->
            val midBucketTime = bucketStartTime + 3_600_000L
            val logger = scope.logger.logger
            if (logger.isInfoEnabled) {
                logger.info("Collecting full bucket for app data usage from $bucketStartTime to $bucketEndTime")
            }

            val networkBuckets = NetworkStatsReader.queryAppDetails(
                bucketStartTime,
                0,
                bucketEndTime
            )

            // Records are built for the span from mid-bucket to the end, then merged over the
            // whole bucket range.
            var networkRecords = scope.mergeUsageRecords(
                scope.buildUsageRecords(networkBuckets, 0, midBucketTime, bucketEndTime),
                0, bucketStartTime, bucketEndTime, false
            )
            scope.saveRawData(networkRecords)


            val cellularBuckets = NetworkStatsReader.queryAppDetails(
                bucketStartTime,
                1,
                bucketEndTime
            )

            networkRecords = scope.mergeUsageRecords(
                scope.buildUsageRecords(cellularBuckets, 1, midBucketTime, bucketEndTime),
                1, bucketStartTime, bucketEndTime, false
            )

            scope.saveRawData(networkRecords)


            val otherBuckets = NetworkStatsReader.queryAppDetails(
                bucketStartTime,
                9,
                bucketEndTime
            )

            networkRecords = scope.mergeUsageRecords(
                scope.buildUsageRecords(otherBuckets, 9, midBucketTime, bucketEndTime),
                9, bucketStartTime, bucketEndTime, false
            )

            scope.saveRawData(networkRecords)
        }

        // The next start is the end of the last processed bucket. If an
        // exception escapes any bucket, this line is never reached and lastRunTime keeps its old
        // value.
        scope.lastRunTime = lastCookTime + bucketCount * bucketSize
        CookerStateStore.lastDataUsageRequestKey.setValue(CookerStateStore.PROPERTIES[8], scope.lastRunTime)
    }


}
