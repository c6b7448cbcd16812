package app.dds

/**
 * Suspends for the state machine's retry wait and does nothing else.
 */
internal suspend fun retryWaitTask() {
    StateMachine.waitRetry()
}
