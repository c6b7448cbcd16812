/*
 * Suspends while collecting socket events from XtsSocketManager, each one passing through a
 * SwitchingSuspendFunction that wraps the dispatcher's snap-event handler with the argument 8.
 */
package app.dds

import app.network.SwitchingSuspendFunction
import net.quaritor.talrovex.wrappers.xts.XtsSocketManager

internal suspend fun startupJob() {
    XtsSocketManager.eventEmitter.collect(
        SwitchingSuspendFunction(LiveViewDispatcher.snapEventHandler, 8)
    )
}
