package net.quaritor.talrovex.messenger.handlers

import com.google.gson.reflect.TypeToken
import net.quaritor.talrovex.finddevice.models.messages.Hunt

/**
 * Same base and message type as HuntRequestHandler; the two differ only by class name.
 */
class HuntResponseHandler : TypeToken<Hunt>()
