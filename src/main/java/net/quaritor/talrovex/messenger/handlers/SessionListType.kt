/*
 * Subclassing TypeToken records SessionList's Type for Gson to deserialize into.
 */
package net.quaritor.talrovex.messenger.handlers

import com.google.gson.reflect.TypeToken
import net.quaritor.talrovex.finddevice.models.messages.SessionList

internal class SessionListType : TypeToken<SessionList>()
