/*
 * Request-validation failure for a key that is absent from the schema, with status
 * INVALID_FEATURE.
 */
package net.quaritor.ixlavex.error.validation.request

import net.quaritor.ixlavex.error.XTSStatus

internal class InvalidFeatureException(key: String): RequestException(
    message = "$key not found in schema",
    errorCode = XTSStatus.INVALID_FEATURE
)
