package net.quaritor.talrovex.messenger.handlers

import messaging.MessageHandler
import net.quaritor.talrovex.finddevice.models.messages.Hunt

/**
 * Same base and message type as HuntRequestHandler; the two differ only by class name.
 */
class HuntResponseHandler : MessageHandler<Hunt>()
