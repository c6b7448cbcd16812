/*
 * Captures HuntStart's Type by subclassing TypeToken, for use with Gson.
 */
package net.quaritor.talrovex.messenger.handlers

import com.google.gson.reflect.TypeToken
import net.quaritor.talrovex.finddevice.models.messages.HuntStart

internal class HuntStartType : TypeToken<HuntStart>()
