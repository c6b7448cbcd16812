/*
 * Request-validation failure for invalid arguments supplied with a key, with status
 * INVALID_ARGUMENT.
 */
package net.quaritor.ixlavex.error.validation.request

import net.quaritor.ixlavex.error.XTSStatus

internal class InvalidArgumentException(key: String) : RequestException(
    message = "arguments for $key are invalid",
    errorCode = XTSStatus.INVALID_ARGUMENT
)
