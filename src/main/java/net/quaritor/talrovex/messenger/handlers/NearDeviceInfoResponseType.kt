/*
 * A TypeToken subclass that exposes NearDeviceInfoResponse's Type so Gson can build instances.
 */
package net.quaritor.talrovex.messenger.handlers

import com.google.gson.reflect.TypeToken
import net.quaritor.talrovex.finddevice.models.messages.NearDeviceInfoResponse

internal class NearDeviceInfoResponseType : TypeToken<NearDeviceInfoResponse>()
