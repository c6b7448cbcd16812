/*
 * Response-validation failure raised when an expected sub-key is absent from the response for a
 * key, with status KEY_NOT_FOUND.
 */
package net.quaritor.ixlavex.error.validation.response

import net.quaritor.ixlavex.error.XTSStatus

internal class KeyNotFoundException(key: String, subKey: String) : ResponseException(
    message = "response for $key is invalid: key '$subKey' not found in response",
    errorCode = XTSStatus.KEY_NOT_FOUND
)
