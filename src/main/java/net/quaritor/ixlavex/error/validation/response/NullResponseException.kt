/*
 * Response-validation failure raised when a key returns null instead of a value of its expected
 * return type.
 */
package net.quaritor.ixlavex.error.validation.response

import net.quaritor.ixlavex.error.XTSStatus

internal class NullResponseException(key: String, returnType: String) : ResponseException(
    message = "$key : Expected type is $returnType but got null",
    errorCode = XTSStatus.NULL_RESPONSE
)
