package app.battery

import app.cache.cleanup.NetworkStatsBucket
import app.telmetia.AppUsageRecord
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/*
 * The bucket jobs call DataUsageTask's steps in their Kotlin form (instance calls, named
 * arguments, suspend); the steps are written as Java statics taking the task first and, for the
 * save, the continuation last. These hand the one form on to the other.
 */

internal fun DataUsageTask.buildUsageRecords(
    entries: List<NetworkStatsBucket>, type: Int, timestamp: Long, endTime: Long
): List<AppUsageRecord> =
    @Suppress("UNCHECKED_CAST")
    (DataUsageTask.buildUsageRecords(this, entries, type, timestamp, endTime) as List<AppUsageRecord>)

internal fun DataUsageTask.mergeUsageRecords(
    items: List<AppUsageRecord>, networkType: Int, startTime: Long, endTime: Long, isRoaming: Boolean
): List<AppUsageRecord> =
    @Suppress("UNCHECKED_CAST")
    (DataUsageTask.mergeUsageRecords(this, items, networkType, startTime, endTime, isRoaming) as List<AppUsageRecord>)

internal suspend fun DataUsageTask.saveRawData(items: List<AppUsageRecord>) {
    suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
        DataUsageTask.saveRawData(this, items, continuation)
    }
}
