package net.quaritor.talrovex.messenger.handlers

import messaging.MessageHandler
import net.quaritor.talrovex.finddevice.models.messages.Hunt

/**
 * Has no body of its own; all behaviour comes from MessageHandler bound to Hunt.
 */
class HuntRequestHandler : MessageHandler<Hunt>()
