/*
 * Captures SessionInfoResponse as a runtime Type for Gson deserialization through TypeToken.
 */
package net.quaritor.talrovex.messenger.handlers

import com.google.gson.reflect.TypeToken
import net.quaritor.talrovex.finddevice.models.messages.SessionInfoResponse

internal class SessionInfoResponseType : TypeToken<SessionInfoResponse>()
