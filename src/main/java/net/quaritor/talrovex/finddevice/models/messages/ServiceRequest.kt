package net.quaritor.talrovex.finddevice.models.messages

import androidx.annotation.Keep
import messaging.BaseMessage

/**
 * A find-device message to or from the device and group lookup service; typ names it as for
 * every BaseMessage.
 */
@Keep
open class ServiceRequest(typ: String) : BaseMessage(typ)
