/*
 * Passes every event XtsSocketManager emits to LiveViewDispatcher's XTS event handler.
 */
package app.dds

import net.quaritor.talrovex.wrappers.xts.XtsSocketManager

internal suspend fun connectTask() {
    XtsSocketManager.eventEmitter.collect {
        LiveViewDispatcher.xtsEventHandler(it)
    }
}
