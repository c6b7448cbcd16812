/*
 * Base for validation failures, with the status defaulting to VALIDATION unless a more specific
 * status is passed.
 */
package net.quaritor.ixlavex.error.exceptions

import net.quaritor.ixlavex.error.XTSException
import net.quaritor.ixlavex.error.XTSStatus

open class ValidationException(message: String?, errorCode: XTSStatus = XTSStatus.VALIDATION) :
        XTSException(message, errorCode)
