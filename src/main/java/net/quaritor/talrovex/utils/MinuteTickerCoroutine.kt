/*
 * Suspend loop that runs `run` at each wall-clock minute boundary and only stops when its
 * coroutine is cancelled during the delay.
 */
package net.quaritor.talrovex.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation

class MinuteTickerCoroutine(
    private val run: Runnable,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Nothing {

    override suspend fun invoke(scope: CoroutineScope): Nothing {
        while (true) {
            // wait until the start of the next full minute
            val delayTillNextMinute = (DateUtils.currentTime() / 60000L + 1L) * 60000L - DateUtils.currentTime()
            delay(delayTillNextMinute)
            run.run()
        }
    }
}
