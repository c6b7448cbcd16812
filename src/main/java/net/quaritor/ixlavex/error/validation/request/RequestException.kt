/*
 * Base class for request-validation errors; it accepts a null message, and its status defaults to
 * REQUEST unless a subclass supplies another.
 */
package net.quaritor.ixlavex.error.validation.request

import net.quaritor.ixlavex.error.XTSStatus
import net.quaritor.ixlavex.error.exceptions.ValidationException

open class RequestException(
    message: String?,
    errorCode: XTSStatus = XTSStatus.REQUEST
) : ValidationException(
    message = message,
    errorCode = errorCode
)
