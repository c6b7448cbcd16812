package net.quaritor.talrovex.messenger.handlers

import com.google.gson.reflect.TypeToken
import net.quaritor.talrovex.finddevice.models.messages.Hunt

/**
 * Has no body of its own; it is the Gson TypeToken of Hunt.
 */
class HuntRequestHandler : TypeToken<Hunt>()
