/*
 * Suspends while handing each message from LiveViewHandler's receiver flow to the dispatcher's
 * command handler.
 */
package app.dds

import net.quaritor.talrovex.messenger.handlers.LiveViewHandler

internal suspend fun messengerSubscribeJob() {
    LiveViewHandler.messageReceiver.collect(LiveViewDispatcher.commandHandler)
}
