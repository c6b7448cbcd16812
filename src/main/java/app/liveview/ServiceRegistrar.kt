/*
 * Ends the collection by throwing CancelRequest on the first XTS wrapper event.
 */
package app.liveview

import net.quaritor.talrovex.wrappers.xts.XtsWrapper

/**
 * Collects the XTS wrapper's event flow
 */
suspend fun serviceRegistrar() {
    XtsWrapper.events.collect {
        throw CancelRequest()
    }
}
