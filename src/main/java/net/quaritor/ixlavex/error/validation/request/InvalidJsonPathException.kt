/*
 * Request-validation failure for a JSON path that is not valid, with status INVALID_JSONPATH.
 */
package net.quaritor.ixlavex.error.validation.request

import net.quaritor.ixlavex.error.XTSStatus

internal class InvalidJsonPathException(jsonPath: String) : RequestException(
    message = "Json path $jsonPath is invalid",
    errorCode = XTSStatus.INVALID_JSONPATH
)
