package app.network

import collectors.SharedStateCollector
import kotlinx.coroutines.flow.FlowCollector
import sources.SharedStateSource

/**
 * Retry predicate shared by several singletons; [source] selects the one
 * whose retry decision is used.
 */
internal class RetryDelayFunction(private val source: Int) {

    /**
     * Matches the retryWhen lambda shape. Source 0 and 1 pick a singleton, and any other value
     * uses SharedStateCollector.
     */
    suspend operator fun invoke(collector: FlowCollector<*>, cause: Throwable, attempt: Long): Boolean =
        when (source) {
            0 -> NetworkSharingProvider.shouldRetry(cause, attempt)
            1 -> SharedStateSource.shouldRetry(cause, attempt)
            else -> SharedStateCollector.shouldRetry(cause, attempt)
        }
}
