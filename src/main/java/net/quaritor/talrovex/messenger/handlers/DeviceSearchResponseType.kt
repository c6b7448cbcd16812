/*
 * Captures DeviceSearchResponse as a reflectable Type so Gson can deserialize these messages.
 */
package net.quaritor.talrovex.messenger.handlers

import com.google.gson.reflect.TypeToken
import net.quaritor.talrovex.finddevice.models.messages.DeviceSearchResponse

internal class DeviceSearchResponseType : TypeToken<DeviceSearchResponse>()
