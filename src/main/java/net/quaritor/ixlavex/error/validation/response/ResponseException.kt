/*
 * Base class for response-validation errors; it accepts a null message, and its status defaults to
 * RESPONSE unless a subclass supplies another.
 */
package net.quaritor.ixlavex.error.validation.response

import net.quaritor.ixlavex.error.XTSStatus
import net.quaritor.ixlavex.error.exceptions.ValidationException

open class ResponseException(
    message: String?,
    errorCode: XTSStatus = XTSStatus.RESPONSE
) : ValidationException(
    message = message,
    errorCode = errorCode
)
