/*
 * Feeds messenger requests from the dispatcher flow to the request handler until collection ends.
 */
package app.liveview

import kotlinx.coroutines.CoroutineScope

/**
 * Start the listener of messenger requests
 */
internal object RequestListenerLoop {
    suspend operator fun invoke(connectionScope: CoroutineScope) {
        try {
            LiveViewHandler.requestDispatcher.collect(LiveViewRequestHandler(LiveViewRequestHandler.RequestType.REQUEST_LISTENER))
        } finally {
            // The finally block logs the stop whether collection ends by completion, cancellation
            // or an exception.
            val logger = LiveViewRegistry.log.logger
            if (logger.isDebugEnabled) {
                logger.debug("LiveView request listener stopped")
            }
        }
    }
}
