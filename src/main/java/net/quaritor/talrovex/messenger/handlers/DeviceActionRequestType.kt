/*
 * A TypeToken subclass whose generic superclass records DeviceActionRequest for Gson parsing.
 */
package net.quaritor.talrovex.messenger.handlers

import com.google.gson.reflect.TypeToken
import net.quaritor.talrovex.finddevice.models.messages.DeviceActionRequest

internal class DeviceActionRequestType : TypeToken<DeviceActionRequest>()
