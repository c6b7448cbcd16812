package messaging

import androidx.annotation.Keep

/**
 * Base of the find-device messages. typ names the message on the wire; the receiver reads "typ"
 * first and picks the class to parse the rest into.
 */
@Keep
open class BaseMessage(val typ: String)
