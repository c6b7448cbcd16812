package app.dds

import net.quaritor.talrovex.utils.DateUtils

internal suspend fun DdsState.metricsFlushJob() {
    val dateUtils = DateUtils.US_LOCALE

    val currentTimeMillis = System.currentTimeMillis()

    // Every subscription and pending snapshot uses the one timestamp read above.
    for (subscription in DdsState.subscriptions) {
        val pendingMessages = subscription.fetchValues(currentTimeMillis)

        DdsState.filterChangedMessages(pendingMessages)
    }

    for (pendingSubscription in DdsState.pendingSubscriptions) {

        val messages = pendingSubscription.snapshot(currentTimeMillis)

        DdsState.filterChangedMessages(messages)
    }
}
