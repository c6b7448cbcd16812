/*
 * Gathers pending readings from two sources, subscription value readers and pending topic groups,
 * and passes each batch to DdsState.processReadings. One timestamp is read up front, so every
 * source is queried for the same instant.
 */
package app.dds

import app.ipc.values.XtsValueReader
import app.topicgroups.TopicGroupJson
import net.quaritor.talrovex.utils.DateUtils

internal suspend fun DdsState.metricsFlushJob() {
    val dateUtils = DateUtils.US_LOCALE

    val currentTimeMillis = System.currentTimeMillis()

    for (subscription in DdsState.subscriptions as List<XtsValueReader>) {
        val pendingMessages = subscription.fetchValues(currentTimeMillis)

        // The receiver this is the DdsState that the job runs on, so readings are processed
        // against that instance.
        DdsState.processReadings(this, pendingMessages)
    }

    // Pending topic groups are read after the live subscriptions, and snapshot uses the same
    // currentTimeMillis.
    for (pendingSubscription in DdsState.pendingSubscriptions as List<TopicGroupJson>) {

        val messages = pendingSubscription.snapshot(currentTimeMillis)

        DdsState.processReadings(this, messages)
    }
}
