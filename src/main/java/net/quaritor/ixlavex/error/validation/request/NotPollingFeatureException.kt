/*
 * Request-validation failure raised when a key is not a polling feature, with status NOT_POLLING.
 */
package net.quaritor.ixlavex.error.validation.request

import net.quaritor.ixlavex.error.XTSStatus

internal class NotPollingFeatureException(key: String) : RequestException(
    message = " $key is not a polling feature",
    errorCode = XTSStatus.NOT_POLLING
)
