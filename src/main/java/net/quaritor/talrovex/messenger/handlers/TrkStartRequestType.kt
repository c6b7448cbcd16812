/*
 * A TypeToken subclass that captures TrkStartRequest's Type for Gson deserialization calls.
 */
package net.quaritor.talrovex.messenger.handlers

import com.google.gson.reflect.TypeToken
import net.quaritor.talrovex.finddevice.models.messages.TrkStartRequest

internal class TrkStartRequestType : TypeToken<TrkStartRequest>()
