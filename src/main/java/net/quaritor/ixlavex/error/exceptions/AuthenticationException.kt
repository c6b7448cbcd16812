/*
 * Base for authentication failures, with the status defaulting to AUTHENTICATION unless a subclass
 * passes a child status.
 */
package net.quaritor.ixlavex.error.exceptions

import net.quaritor.ixlavex.error.XTSException
import net.quaritor.ixlavex.error.XTSStatus

open class AuthenticationException(message: String?, errorCode: XTSStatus = XTSStatus.AUTHENTICATION) :
        XTSException(message, errorCode)
