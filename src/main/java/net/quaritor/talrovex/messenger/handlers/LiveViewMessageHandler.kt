package net.quaritor.talrovex.messenger.handlers

import messaging.MessageHandler

/**
 * Has no body of its own; behaviour comes from MessageHandler bound to LiveViewMessageJson.
 */
class LiveViewMessageHandler : MessageHandler<LiveViewMessageJson>()
