/*
 * Response-validation failure that reports the expected and actual types for a key; unlike the
 * other response subclasses here, it is public.
 */
package net.quaritor.ixlavex.error.validation.response

import net.quaritor.ixlavex.error.XTSStatus

class TypeMismatchException(key: String, expected: String, actual: String) : ResponseException(
    message = "response for $key is invalid: expected $expected but got $actual!",
    errorCode = XTSStatus.TYPE_MISMATCH
)
