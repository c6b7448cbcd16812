/*
 * Collects the snap event flow and publishes each value that parses as JSON as a DDS message.
 */
package app.liveview

import kotlinx.coroutines.CoroutineScope

/**
 * Forwards the snap events as DDS messages
 */
internal object SnapEventSubscriber {
    suspend operator fun invoke(connectionScope: CoroutineScope) {
        snapEventListener.collect(LiveViewRequestHandler(LiveViewRequestHandler.RequestType.SNAP_EVENT))
    }
}
