/*
 * A TypeToken subclass that holds FindStart's Type for Gson fromJson calls.
 */
package net.quaritor.talrovex.messenger.handlers

import com.google.gson.reflect.TypeToken
import net.quaritor.talrovex.finddevice.models.messages.FindStart

internal class FindStartType : TypeToken<FindStart>()
