/*
 * Records TrkStartResponse as a Type that Gson reads from this subclass.
 */
package net.quaritor.talrovex.messenger.handlers

import com.google.gson.reflect.TypeToken
import net.quaritor.talrovex.finddevice.models.messages.TrkStartResponse

internal class TrkStartResponseType : TypeToken<TrkStartResponse>()
