/*
 * Samples every active token, then every pending topic, and processes each result in turn.
 */
package app.liveview

/**
 * Collects the records of every active token and every pending topic at one shared timestamp.
 */
internal object CollectorRunner {
    suspend fun run() {
        // One timestamp is used for every call, so records from a single run line up.
        val now = System.currentTimeMillis()

        for (token in SharedState.activeTokens) {
            SharedState.processRecords(token.collect(now))
        }

        for (topic in SharedState.pendingTopics) {
            SharedState.processRecords(topic.sample(now))
        }
    }
}
