package app.finder

import kotlinx.coroutines.delay

class DelayedStopCoroutine(private val viewModel: FinderViewModel) {
    //region Events
    /**
     * Reset to default state after waiting for one minute.
     */
    suspend fun run() {
        with (viewModel) {
            // If the coroutine is cancelled during this delay, reset is never called.
            delay(60000L)
            reset()
        }
    }
    //endregion
}
