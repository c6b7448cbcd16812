package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** Hands out the coroutine dispatchers, so a test can swap them. */
open class DefaultDispatcherProvider {
    open fun default(): CoroutineDispatcher = Dispatchers.Default
}
